/*
 * Declares a lookup of names for many employee ids at once, answered through
 * CaseloadService.EmployeeNameCallback, plus the same single-id lookup as EmployeeNameLookup.
 */
package app.employee.api;

import android.util.SparseArray;

import java.util.Collection;

import callback.NameCallback;

public interface EmployeeNameSource {

   SparseArray<String> getEmployeeNames(Collection<Integer> employeeIds, CaseloadService.EmployeeNameCallback callback);


   String getEmployeeName(int employeeId, NameCallback callback);
}
