/*
 * Data-access contract for work specs. It covers reading a spec, its state, and the inputs of its
 * prerequisites by id; listing work completed since a timestamp; setting state or output; marking
 * a spec scheduled with a start time; deleting; and checking for unfinished work. The lint
 * suppression silences warnings about parameters and returns that carry no nullness annotation.
 */
package work.storage;

import android.annotation.SuppressLint;

import androidx.work.Data;

import java.util.List;

import work.WorkInfo;

@SuppressLint("UnknownNullness")
public interface WorkSpecDao {
     void a(String id);

     List<WorkSpec> getRecentlyCompletedWork(long startingAt);

     void c(String id, int value);

     List<WorkSpec> d();

     void delete(String id);

     List<String> e(String name);

     WorkInfo.State getState(String id);

     WorkSpec getWorkSpec(String id);

     int h(String id);

     List<Data> getInputsFromPrerequisites(String id);

     List<WorkSpec> j(int limit);

     int k();

     int markWorkSpecScheduled(String id, long startTime);

     List<WorkSpec.b_2> m(String name);

     List<WorkSpec> n(int limit);

     void setOutput(String id, Data output);

     void p(String id, long time);

     List<WorkSpec> q();

     boolean hasUnfinishedWork();

     void s(WorkSpec workSpec);

     List<WorkSpec> t();

     int u(String id);

     int setState(WorkInfo.State state, String id);

     int w(String id);

     int x();

     void y(String id, int value);
}
