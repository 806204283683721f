/*
 * Builds relative API path strings by string concatenation, with no host or scheme. Versioned
 * paths go through versionedPath, which prefixes "m/api/" and a version that is given a trailing
 * slash if it lacks one. apiPath prefixes "api/" and adds no version. For example,
 * serviceCodesPath(7) gives "m/api/v1/scheduler/service/7/service_codes".
 */
package app.net;

import android.text.TextUtils;

import java.util.Collection;

@Deprecated
public class ApiPaths {

    public static String clinicalPath() {
        return v1Path("clinical/");
    }

    public static String employeesPath() {
        return v1Path("employees/");
    }

    public static String filesPath() {
        return v1Path("files/");
    }

    public static String v1Path(String path) {
        return versionedPath(path, "v1/");
    }

    public static String versionedPath(String path, String version) {
        // The slash is added so that "v2" and "v2/" give the same path, for example
        // "m/api/v2/files/" for "files/".
        if (!version.endsWith("/"))
            version = version + "/";
        return apiRoot() + version + path;
    }

    public static String schedulerPath() {
        return v1Path("scheduler/");
    }

    public static String schedulerResourcePath(String childPath) {
        return schedulerPath() + childPath;
    }

    public static String apiRoot() {
        return "m/api/";
    }

    public static String authCheckPath() {
        return "api/authService/check";
    }

    public static String documentsPath() {
        return clinicalPath() + "documents";
    }

    // m/api/v1/employees/{employeeId}
    public static String employeePath(int employeeId) {
        return employeesPath() + employeeId;
    }

    // m/api/v1/employees/extended?ids={comma-separated ids}
    public static String extendedEmployeesPath(Collection<Integer> employeeIds) {
        // Each id is joined by its string form with unencoded commas, so [3, 5] gives
        // "m/api/v1/employees/extended?ids=3,5". An empty collection leaves nothing after "ids=".
        String join = TextUtils.join(",", employeeIds);
        return employeesPath() + "extended?ids=" + join;
    }

    public static String apiPrefix() {
        return "api/";
    }

    public static String filePath() {
        return apiPath("file/");
    }

    public static String apiPath(String path) {
        return apiPrefix() + path;
    }

    public static String userPath() {
        return apiPath("user/");
    }

    public static String secureMessagingAttachmentPath() {
        return v1Path("securemessaging/attachment/");
    }

    public static String serviceCodesPath(int serviceId) {
        return schedulerResourcePath("service/" + serviceId) + "/service_codes";
    }
}
