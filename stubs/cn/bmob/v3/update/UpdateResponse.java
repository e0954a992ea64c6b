// Stand-in for the Bmob SDK (a client of a hosted backend that cannot be reached here):
// the answer of an update check.
package cn.bmob.v3.update;

import cn.bmob.v3.exception.BmobException;

public class UpdateResponse {
    private final BmobException exception;

    UpdateResponse(BmobException exception) {
        this.exception = exception;
    }

    /**
     * Null unless the check failed.
     */
    public BmobException getException() {
        return exception;
    }
}
