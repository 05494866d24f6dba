/*
 * Holds string tokens only, with no behavior; every upper-case constant's value is spelled exactly
 * like its own name, and the last five use lower-case snake case instead.
 */
package com.mivivik.reports.publish.constants;

public class QueryConstants {
    public static final String REPLACE_DEFAULTMASTERCOLUMNS = "REPLACE_DEFAULTMASTERCOLUMNS";
    public static final String REPLACE_FIXEDFIELDCOLUMNS = "REPLACE_FIXEDFIELDCOLUMNS";

    public static final String REPLACE_FIXEDFIELDJOINS = "REPLACE_FIXEDFIELDJOINS";

    public static final String REPLACE_DEFAULTCUSTOMCOLUMNS = "REPLACE_DEFAULTCUSTOMCOLUMNS";

    public static final String REPLACE_CUSTOMFIELDCOLUMNS = "REPLACE_CUSTOMFIELDCOLUMNS";
    public static final String REPLACE_CUSTOM_WHERE_CLAUSE = "REPLACE_CUSTOM_WHERE_CLAUSE";
    public static final String REPLACE_DEFAULT_WHERE_CLAUSE = "REPLACE_DEFAULT_WHERE_CLAUSE";

    public static final String REPLACE_MASTERTABLE = "REPLACE_MASTERTABLE";

    public static final String REPLACE_PROJECTID = "REPLACE_PROJECTID";

    public static final String REPLACE_FIXEDFIELD_SUBQUERY = "REPLACE_FIXEDFIELD_SUBQUERY";
    public static final String REPLACE_CUSTOMFIELD_SUBQUERY = "REPLACE_CUSTOMFIELD_SUBQUERY";

    public static final String REPLACE_SELECTED_FIELDS = "REPLACE_SELECTED_FIELDS";

    public static final String REPLACE_GROUPBY = "REPLACE_GROUPBY";
    /**
     * NO_WHERE_CLAUSE is the one upper-case token without the REPLACE_ prefix.
     */
    public static final String NO_WHERE_CLAUSE = "NO_WHERE_CLAUSE";

    public static final String REPLACE_DEFAULTCOLUMNS = "REPLACE_DEFAULTCOLUMNS";

    public static final String replaceTimeFilter = "replace_time_filter";
    /**
     * replaceLimit and the three below are not final, so any code assigning one changes that token
     * for every user of the class in the same JVM.
     */
    public static String replaceLimit = "replace_limit";

    public static String replaceFromTime = "replace_from_time";
    public static String replaceToTime = "replace_to_time";
    public static String replaceOffset = "replace_offset";
}
