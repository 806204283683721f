/*
 * Declares a lookup of one employee's name by numeric id, with a NameCallback for the result.
 */
package app.employee.api;

import callback.NameCallback;

public interface EmployeeNameLookup {

   String getEmployeeName(int employeeId, NameCallback callback);
}
