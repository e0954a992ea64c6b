// Stand-in for the Bmob SDK (a client of a hosted backend that cannot be reached here):
// hears the id of a saved record, or why it was not saved.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public abstract void done(T objectId, BmobException e);
}
