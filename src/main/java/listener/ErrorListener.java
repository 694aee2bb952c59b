package listener;

import common.ErrorInfo;

/** Outcome of a release (remove-file) request, from the backend module. */
public interface ErrorListener {
    void forwardError(ErrorInfo error);
}
