// Stand-in for the Bmob SDK (a client of a hosted backend that cannot be reached here):
// what went wrong.
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    public BmobException(String message) {
        super(message);
    }
}
