package model;

/** Backend state of a file. */
public enum FileState {
    available, deployed, deploy_in_progress, removed, remove_in_progress, request_add, request_remove, rejected, unknown
}
