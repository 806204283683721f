/*
 * Query repository for visit notes keyed by Integer, adding no methods of its own.
 */
package app.scheduler.adapter;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitNote;

import data.source.QueryRepository;

public interface VisitNoteQueryBuilder extends QueryRepository<ACVisitNote, Integer> {
}
