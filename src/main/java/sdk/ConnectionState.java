package sdk;

/** State of a file. */
public enum ConnectionState {
    AVAILABLE, DEPLOYED, DEPLOY_IN_PROGRESS, REMOVED, REMOVE_IN_PROGRESS, REQUEST_ADD, REQUEST_REMOVE, REJECTED
}
