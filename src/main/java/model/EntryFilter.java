package model;

/** Default mode of a file, as the SDK caller names it. */
public enum EntryFilter {
    MOBILE_APP_DEFAULT, LC_PROJECT_DEFAULT
}
