/*
 * Fetches employees and caseloads and keeps one name cache, a static SparseArray from employee id
 * to full name, shared by every instance. Name lookups answer from the cache first and only fetch
 * ids that are missing; each employee fetched through fetchEmployee or fetchEmployees is written
 * back into the cache. reloadCaseload walks the caseload pages one request at a time, keeping the
 * current page and the collected items in instance fields that setPage and setFinished also
 * change. setActive and setFilter store filter values through putCache and return this so calls
 * can be chained.
 */
package app.employee.api;

import android.util.SparseArray;

import com.draderen.careworkerapp.data_legacy.model.client.ACCaseload;
import com.draderen.careworkerapp.data_legacy.model.user.ACEmployee;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import callback.CaptureTarget;
import callback.ListCallback;
import callback.NameCallback;
import callback.ResultCallback;
import app.data.CaseloadFilterQuery;
import app.http.PagedRequest;
import app.http.RequestContext;
import app.data.model.PagedList;
import app.data.model.ValueHolder;
import app.net.ApiPaths;

public class CaseloadService extends PagedRequest<ACCaseload, Integer> implements EmployeeNameLookup, EmployeeNameSource, CaseloadFilterQuery {

    /**
     * Receives the id-to-name map once all requested names are known, or the error from the remote
     * fetch.
     */
    public interface EmployeeNameCallback {
        void onNamesLoaded(SparseArray<String> names);

        void error(Throwable t);
    }

    /**
     * Static, so a name cached by one instance is visible to all others until clearEmployeeCache
     * replaces the map.
     */
    private static SparseArray<String> employeeNames = new SparseArray<>();
    /**
     * Collects items across pages during one reload; emptied by resetCaseload.
     */
    ArrayList<ACCaseload> caseloads = new ArrayList<>();

    public CaseloadService(RequestContext context, Object tag) {
        super(context, tag);
    }

    public CaseloadService(RequestContext context, Object tag, boolean enableACL) {
        super(context, tag, enableACL);
    }

    public static void cacheEmployee(ACEmployee employee) {
        if (employee != null) {
            // Null employees are ignored; caching the same id again replaces the earlier name.
            employeeNames.put(employee.getId(), employee.getFullName());
        }
    }

    public static void cacheEmployees(Collection<ACEmployee> employees) {
        // Each employee goes through cacheEmployee, so null entries in the collection are skipped.
        for (ACEmployee employee : employees) {
            cacheEmployee(employee);
        }
    }

    public static void clearEmployeeCache() {
        employeeNames = new SparseArray<>();
    }

    public static String getCachedEmployeeName(int employeeId) {
        // Returns null when the id has never been cached.
        return employeeNames.get(employeeId);
    }

    public void fetchEmployee(final int id, final ResultCallback<ACEmployee> callback) {
        getObjectRequest(ACEmployee.class, ApiPaths.employeePath(id), null, new ResultCallback<ACEmployee>() {
            @Override
            public void error(Throwable t) {
                callback.error(t);
            }

            @Override
            public void onResult(ValueHolder<ACEmployee> valueHolder) {
                // The employee is cached before the caller is told, so a later name lookup for
                // this id needs no request.
                cacheEmployee(valueHolder.getValue());
                callback.onResult(valueHolder);
            }
        });
    }


    /**
     * Starts at 1, is incremented by fetchCaseload after each non-final page and is set back to 1
     * by resetCaseload.
     */
    private int page = 1;

    @Override
    public void loadById(Integer id, ResultCallback<ACCaseload> callback) {

    }

    @Override
    public void load(ListCallback<ACCaseload> callback) {

    }

    public void requestCaseload(int employeeId, ListCallback<ACCaseload> callback) {
        // For employeeId 7 this gives "m/api/v1/employees/7/caseload".
        final String path = String.format(Locale.US, "m/api/v1/employees/%s/caseload", employeeId);
        getAuthorizedArrayRequest(ACCaseload[].class, path, getParams(), callback);
    }

    public void reloadCaseload(int id, ListCallback<ACCaseload> callback) {
        // Resetting first makes a reload start at page 1 with an empty list instead of appending
        // to a previous run.
        resetCaseload();
        fetchCaseload(id, callback);
    }

    /**
     * Sets the page that the next requestCaseload asks for.
     */
    public void setPage(int page) {
        this.page = page;
        // The page is also passed to limit, which fetchCaseload calls again before each request.
        limit(page);
    }

    /**
     * Clearing the flag starts the paging over: back at page 1 with nothing collected.
     */
    public void setFinished(boolean finished) {
        // Passing true leaves the page and collected items untouched.
        if (!finished) {
            resetCaseload();
        }
    }

    private void resetCaseload() {
        page = 1;
        caseloads.clear();
    }

    // Requests page after page, collecting items until the last page has arrived
    private void fetchCaseload(final int employeeId, final ListCallback<ACCaseload> callback) {
        // Page size is fixed at 100 and limit is applied again each round so the incremented page
        // reaches the next request.
        setCount(100);
        limit(page);
        requestCaseload(employeeId, new ListCallback<ACCaseload>() {
            @Override
            public void onSuccess(PagedList<ACCaseload> result) {
                // With three pages: page 1 is not last, so its items are added, page becomes 2 and
                // the request repeats; page 2 does the same and page becomes 3; page 3 is last, so
                // its items are added and all of them go to the caller in one PagedList. After
                // success page stays at 3 and the items stay collected until the next reset.
                if (!result.isLastPage()) {
                    page++;
                    caseloads.addAll(result.getItems());
                    fetchCaseload(employeeId, callback);
                } else {
                    caseloads.addAll(result.getItems());
                    callback.onSuccess(new PagedList<>(caseloads));
                }
            }

            @Override
            public void error(Throwable e) {
                // A failure on any page discards the items gathered so far, so a retry starts
                // again from page 1.
                resetCaseload();
                callback.error(e);
            }
        });
    }

    @Override
    public String getEmployeeName(int employeeId, final NameCallback callback) {
        // A null callback is allowed, and errors from the remote fetch are dropped; the return
        // value is the cached name or null.
        return resolveEmployeeName(employeeId, new CaptureTarget() {
            @Override
            public void onCaptured(String result) {
                if (callback != null) {
                    callback.onNameLoaded(result);
                }
            }

            @Override
            public void error(Throwable t) {
            }
        });
    }

    public String resolveEmployeeName(Integer employeeId, final CaptureTarget target) {
        String name = getCachedEmployeeName(employeeId);
        // On a cache hit the target is told synchronously and the name is also returned.
        if (name != null) {
            if (target != null) {
                target.onCaptured(name);
            }
            return name;
        }
        // On a miss with a target, the fetch runs and null is returned at once, with the name
        // arriving later; with no target nothing is fetched.
        if (target != null) {
            fetchEmployee(employeeId, new ResultCallback<ACEmployee>() {
                @Override
                public void error(Throwable t) {
                    target.error(t);
                }

                @Override
                public void onResult(ValueHolder<ACEmployee> valueHolder) {
                    target.onCaptured(valueHolder.getValue().getFullName());
                }
            });
        }
        return null;
    }

    @Override
    public CaseloadFilterQuery setActive(Boolean all) {
        // The value is stored under "full" and this is returned so filter calls can be chained.
        putCache("full", all);
        return this;
    }

    @Override
    public CaseloadFilterQuery setFilter(String filter) {
        putCache("filter", filter);
        return this;
    }

    public void fetchEmployees(Collection<Integer> employeeIds, final ListCallback<ACEmployee> callback) {
        // An empty id collection succeeds at once with an empty list and sends no request.
        if (employeeIds.isEmpty()) {
            callback.onSuccess(new PagedList<ACEmployee>(new ArrayList<ACEmployee>()));
            return;
        }
        setCount(10);
        getAuthorizedArrayRequest(ACEmployee[].class, ApiPaths.extendedEmployeesPath(employeeIds), null, new ListCallback<ACEmployee>() {
            @Override
            public void error(Throwable t) {
                callback.error(t);
            }

            @Override
            public void onSuccess(PagedList<ACEmployee> result) {
                // Every employee returned is cached before the caller gets the list.
                cacheEmployees(result.getItems());
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public SparseArray<String> getEmployeeNames(Collection<Integer> employeeIds, final EmployeeNameCallback callback) {
        // Cached names are put in first; the same array is returned at once and later filled with
        // the fetched names. For ids {1, 2, 3} with 1 and 3 cached, the return holds 1 and 3, only
        // id 2 is requested, and when it arrives the same array, now holding all three, goes to
        // onNamesLoaded.
        final SparseArray<String> names = new SparseArray<>();
        Set<Integer> remoteFetches = new HashSet<>();
        for (Integer id : employeeIds) {
            String cached = getCachedEmployeeName(id);
            if (cached == null) {
                remoteFetches.add(id);
            } else {
                names.put(id, cached);
            }
        }
        // Without a callback no fetch is made, so only cached names come back.
        if (callback != null) {
            if (remoteFetches.isEmpty()) {
                callback.onNamesLoaded(names);
            } else {
                setCount(10);
                fetchEmployees(remoteFetches, new ListCallback<ACEmployee>() {
                    @Override
                    public void error(Throwable t) {
                        callback.error(t);
                    }

                    @Override
                    public void onSuccess(PagedList<ACEmployee> result) {
                        for (ACEmployee employee : result.getItems()) {
                            names.put(employee.getId(), employee.getFullName());
                        }
                        callback.onNamesLoaded(names);
                    }
                });
            }
        }
        return names;
    }

}
