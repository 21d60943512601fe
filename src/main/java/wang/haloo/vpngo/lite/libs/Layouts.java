package wang.haloo.vpngo.lite.libs;

import wang.haloo.vpngo.R;

/** The AdMob native ad templates (R.layout). */
public final class Layouts {
    public static final int admit_unified_simple_light_vertex = R.layout.admit_unified_simple_light_vertex;
    public static final int admit_unified_simple_light_center = R.layout.admit_unified_simple_light_center;
    public static final int admit_unified_simple_standard_vertex = R.layout.admit_unified_simple_standard_vertex;
    public static final int admit_unified_simple_standard_center = R.layout.admit_unified_simple_standard_center;
    public static final int admit_unified_medium_standard_vertex = R.layout.admit_unified_medium_standard_vertex;
    public static final int admit_unified_medium_standard_center = R.layout.admit_unified_medium_standard_center;
    public static final int admit_unified_medium_standard_plus_vertex = R.layout.admit_unified_medium_standard_plus_vertex;
    public static final int admit_unified_medium_standard_plus_center = R.layout.admit_unified_medium_standard_plus_center;
    public static final int admit_unified_medium_primary_vertex = R.layout.admit_unified_medium_primary_vertex;
    public static final int admit_unified_medium_primary_center = R.layout.admit_unified_medium_primary_center;
    public static final int admit_unified_medium_primary_plus_vertex = R.layout.admit_unified_medium_primary_plus_vertex;
    public static final int admit_unified_medium_primary_plus_center = R.layout.admit_unified_medium_primary_plus_center;
    public static final int admit_unified_medium_primary_max_vertex = R.layout.admit_unified_medium_primary_max_vertex;
    public static final int admit_unified_medium_primary_max_center = R.layout.admit_unified_medium_primary_max_center;
    public static final int admit_unified_medium_secondary_vertex = R.layout.admit_unified_medium_secondary_vertex;
    public static final int admit_unified_medium_secondary_center = R.layout.admit_unified_medium_secondary_center;
    public static final int admit_unified_medium_tertiary_vertex = R.layout.admit_unified_medium_tertiary_vertex;
    public static final int admit_unified_medium_tertiary_center = R.layout.admit_unified_medium_tertiary_center;
    public static final int admit_unified_medium_inter_center = R.layout.admit_unified_medium_inter_center;
    public static final int admit_unified_medium_inter_lite_center = R.layout.admit_unified_medium_inter_lite_center;
    public static final int admit_unified_medium_inter_full_center = R.layout.admit_unified_medium_inter_full_center;
}
