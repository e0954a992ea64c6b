// Stand-in for the Bmob SDK (a client of a hosted backend that cannot be reached here):
// hears the status of an update check: 0 an update exists, 1 none, -1 the check failed.
package cn.bmob.v3.listener;

import cn.bmob.v3.update.UpdateResponse;

public interface BmobUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
