/*
 * Converts user accounts to and from a compact text form and offers small lookups. Each user
 * becomes "userName/password/userType/urlIndex", and a list joins those strings with commas.
 * getUserBySharedPreferenceString reverses the single-user form.
 */
package cn.zendenor.car.bean;

import java.util.ArrayList;
import java.util.List;

public class UserBeanUtils {

    /**
     * Accepts a non-null user whose name is null or non-empty and whose urlIndex is at most 5;
     * negative indices also pass.
     */
    public static boolean checktext(UserBean ub) {
        if (ub != null
                && (ub.userName == null || ub.userName.length() >= 1)
                && ub.urlIndex <= 5) {
            return true;
        }
        return false;
    }

    /**
     * Never returns null: a null or empty input gives an empty list, and null entries are skipped.
     */
    public static ArrayList<String> getNames(ArrayList<UserBean> us) {
        ArrayList<String> as = new ArrayList<String>();
        if (us != null && us.size() != 0) {
            System.out.println("us.size()-->" + us.size());
            for (UserBean ub : us) {
                if (ub != null)
                    as.add(ub.userName);
            }
        }

        return as;
    }

    /**
     * Compares by reference, not equals, so only the same CarBean instance is found; otherwise it
     * returns -1.
     */
    public static int getIndex(UserBean ub, CarBean cb) {
        List<CarBean> cbs = ub.getCarMsg();
        for (int i = 0; i < cbs.size(); i++) {
            if (cbs.get(i) == cb) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns null, not an empty string, for a null or empty list.
     */
    public static String getSharedPreferenceString(List<UserBean> ubs) {
        String result = null;
        if (ubs != null && ubs.size() != 0) {
            int ubscount = ubs.size();

            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < ubscount; i++) {
                builder.append(getSharedPreferenceString(ubs.get(i)));
                if (i != ubscount - 1)
                    builder.append(",");
            }
            result = builder.toString();
        }
        return result;
    }

    public static String getSharedPreferenceString(UserBean ub) {
        String namePart = ub.userName + "/";

        String passwordPart = ub.password + "/";

        String typePart = ub.userType + "/";

        String indexPart = ub.urlIndex + "";
        namePart = namePart + passwordPart + typePart + indexPart;

        return namePart;
    }

    /**
     * Needs exactly four parts, otherwise it returns null. A "/" inside the name or password adds
     * parts and makes the parse fail, and a trailing empty index is dropped by split. A
     * non-numeric type or index throws NumberFormatException.
     */
    public static UserBean getUserBySharedPreferenceString(String string) {
        String[] parts = string.split("/");
        UserBean ub = null;
        if (parts.length == 4) {
            ub = new UserBean();
            ub.userName = parts[0];
            ub.password = parts[1];
            ub.userType = Integer.parseInt(parts[2]);
            ub.urlIndex = Integer.parseInt(parts[3]);

        }

        return ub;

    }
}
