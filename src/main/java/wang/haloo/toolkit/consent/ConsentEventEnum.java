package wang.haloo.toolkit.consent;

/**
 * The consent steps that an ad stage hands on to its host activity.
 */
public enum ConsentEventEnum {
    CONSENT_REQUEST_SUCCESS,
    CONSENT_REQUEST_FAIL,
    CONSENT_FORM_SHOW,
    CONSENT_FORM_DISMISSED_SUCCESS,
    CONSENT_FORM_DISMISSED_FAIL
}
