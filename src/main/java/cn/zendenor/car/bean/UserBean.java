/*
 * Models a login account together with its cars and the current selection of one car or several.
 * An account's identity is its userName alone: equals and hashCode ignore every other field.
 * getCurrentCarBean and getCurrentCarBeans resolve stored indices against CarMsg, so setCarMsg
 * must come first and the indices must stay within its size. UserBeanUtils reads and writes the
 * package-private fields directly when it converts accounts to and from text.
 */
package cn.zendenor.car.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserBean implements Serializable {


    /**
     * Values for userType: carMulti is 2 and carSingal is 1.
     */
    public class UserType implements Serializable {

        public final static int carMulti = 2;
        public final static int carSingal = 1;
    }

    private static final long serialVersionUID = -7781483585233407650L;
    String name;
    String password;
    int userType;
    int urlIndex;
    int UserID;
    String userName;
    List<CarBean> CarMsg;
    /**
     * Index into CarMsg of the single selected car; it defaults to 0.
     */
    int currentCarIndex;
    /**
     * Indices into CarMsg for a selection of several cars; null means none was set.
     */
    private List<Integer> currentCarsIndex;

    /**
     * Fills only userName and password; the other fields keep their defaults, such as userType 0.
     */
    public UserBean(String userName,String password)
    {
        this.userName = userName;
        this.password = password;
    }


    public UserBean() {
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UserBean other = (UserBean) obj;
        if (userName == null) {
            if (other.userName != null)
                return false;
        } else if (!userName.equals(other.userName))
            return false;
        return true;
    }


    public List<CarBean> getCarMsg() {
        return CarMsg;
    }

    public CarBean getCurrentCarBean() {
        printLog(" getCurrentCarBean:id" + currentCarIndex);
        // Throws IndexOutOfBoundsException when currentCarIndex is outside CarMsg, and
        // NullPointerException when CarMsg is null.
        return CarMsg.get(currentCarIndex);
    }

    /**
     * Returns null, not an empty list, when no index list is set. Otherwise it looks up each index
     * in order, duplicates included.
     */
    public List<CarBean> getCurrentCarBeans() {
        if (currentCarsIndex == null)
            return null;
        List<CarBean> listCarBeans = new ArrayList<CarBean>();
        for (int index : currentCarsIndex) {
            listCarBeans.add(CarMsg.get(index));
        }
        return listCarBeans;
    }

    public String getName() {
        return name;
    }

    public String getPassWord() {
        return password;
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public int getUserID() {
        return UserID;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (userName == null ? 0 : userName.hashCode());
        return result;
    }

    private void printLog(String string) {
        System.out.println("userBean" + string);
    }

    public void setCarMsg(List<CarBean> carMsg) {
        CarMsg = carMsg;
    }

    public void setCurrentCarIndex(int currentCarIndex) {
        this.currentCarIndex = currentCarIndex;
    }

    public void setCurrentCarsIndex(List<Integer> currentCarsIndex) {

        this.currentCarsIndex = currentCarsIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Builds JSON-like text in which every value is quoted, numbers included. CarMsg appears
        // through the list's toString, and currentCarsIndex is left out.
        return "{" + "\"name\":" + "\"" + name + "\", " + "\"password\":"
                + "\"" + password + "\", " + "\"userType\":" + "\"" + userType
                + "\", " + "\"urlIndex\":" + "\"" + urlIndex + "\", "
                + "\"UserID\":" + "\"" + UserID + "\", " + "\"userName\":"
                + "\"" + userName + "\", " + "\"CarMsg\":" + "\"" + CarMsg
                + "\", " + "\"currentCarIndex\":" + "\"" + currentCarIndex
                + "\"" + "}  ";
    }

}
