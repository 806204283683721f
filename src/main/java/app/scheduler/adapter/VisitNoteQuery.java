/*
 * Forwards visit note queries to a VisitNoteAdapter through the delegating repository base. The
 * constructor only stores the request context and the note id; createDelegate builds the adapter
 * from them and the base-class payload. limit, setCount and filterBy forward to the delegate and
 * return this, so calls chain on the wrapper.
 */
package app.scheduler.adapter;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitNote;

import app.forms.VisitNoteAdapter;
import app.http.RequestContext;
import data.source.DataSource;
import data.source.DelegatingRepository;
import data.source.QueryRepository;

public class VisitNoteQuery extends DelegatingRepository<ACVisitNote, VisitNoteQueryBuilder, Integer> implements VisitNoteQueryBuilder {

    private RequestContext requestFactory;
    private Integer visitNoteId;

    public VisitNoteQuery(RequestContext requestFactory, Integer visitNoteId, Object tag) {

        super(requestFactory, tag);

        this.visitNoteId = visitNoteId;
        this.requestFactory = requestFactory;
    }

    @Override
    public QueryRepository<ACVisitNote, Integer> limit(Integer limit) {
        this.getDelegate().limit(limit);

        return this;
    }

    /**
     * Builds a new adapter on every call, unlike the time summary and offer wrappers, which reuse
     * one adapter built in their constructors.
     */
    @Override
    protected VisitNoteQueryBuilder createDelegate(DataSource dataSource) {
        return new VisitNoteAdapter(this.requestFactory, this.visitNoteId, this.getPayload());
    }

    @Override
    public  QueryRepository<ACVisitNote, Integer> setCount(Integer count) {
        this.getDelegate().setCount(count);

        return this;
    }

    @Override
    public QueryRepository<ACVisitNote, Integer> filterBy(String field, boolean ascending) {
        this.getDelegate().filterBy(field, ascending);

        return this;
    }
}
