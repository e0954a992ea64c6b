/*
 * Holds a car's static record as plain properties. Each getter returns what its setter stored,
 * untouched, and no field is checked or parsed. Being Serializable, the whole object can be
 * written with Java serialization, and toString lists every field.
 */
package cn.zendenor.car.bean;

import java.io.Serializable;

/**
 * A car's static data, as getVehicleInfo answers it; kept on its CarBean.
 */
public class CarStaticBean implements Serializable {

    /**
     * Fixed at 1, so a serialized copy still reads back after a compatible field change; changing
     * this value makes older serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String VehicleColorName;
    private String VehicleTypeName;
    private String DepartmentName;
    private String TransTypeName;
    /**
     * Dates are kept as the text they arrived in, and nothing here parses them. Ordering two of
     * them as strings matches time order only when the text has a fixed field order and width.
     */
    private String RegisterDate;
    private String EndServerDate;
    /**
     * Kept as text, so leading zeros and any non-digit characters survive as given.
     */
    private String SimNo;
    private String TerminalTypeName;
    private String ProductId;
    private String Description;
    /**
     * The only numeric field; an unset value reads as 0, the int default, and nothing in this
     * class gives its values a meaning.
     */
    private int VehiclePermission;

    public String getVehicleColorName() {
        return VehicleColorName;
    }

    public void setVehicleColorName(String vehicleColorName) {
        VehicleColorName = vehicleColorName;
    }

    public String getVehicleTypeName() {
        return VehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        VehicleTypeName = vehicleTypeName;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public String getTransTypeName() {
        return TransTypeName;
    }

    public void setTransTypeName(String transTypeName) {
        TransTypeName = transTypeName;
    }

    public String getRegisterDate() {
        return RegisterDate;
    }

    public void setRegisterDate(String registerDate) {
        RegisterDate = registerDate;
    }

    public String getEndServerDate() {
        return EndServerDate;
    }

    public void setEndServerDate(String endServerDate) {
        EndServerDate = endServerDate;
    }

    public String getSimNo() {
        return SimNo;
    }

    public void setSimNo(String simNo) {
        SimNo = simNo;
    }

    public String getTerminalTypeName() {
        return TerminalTypeName;
    }

    public void setTerminalTypeName(String terminalTypeName) {
        TerminalTypeName = terminalTypeName;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getVehiclePermission() {
        return VehiclePermission;
    }

    public void setVehiclePermission(int vehiclePermission) {
        VehiclePermission = vehiclePermission;
    }

    @Override
    public String toString() {
        // Every string is wrapped in single quotes, so a null field prints as 'null' and an empty
        // one as ''.
        return "CarStaticBean{" +
                "VehicleColorName='" + VehicleColorName + '\'' +
                ", VehicleTypeName='" + VehicleTypeName + '\'' +
                ", DepartmentName='" + DepartmentName + '\'' +
                ", TransTypeName='" + TransTypeName + '\'' +
                ", RegisterDate='" + RegisterDate + '\'' +
                ", EndServerDate='" + EndServerDate + '\'' +
                ", SimNo='" + SimNo + '\'' +
                ", TerminalTypeName='" + TerminalTypeName + '\'' +
                ", ProductId='" + ProductId + '\'' +
                ", Description='" + Description + '\'' +
                ", VehiclePermission=" + VehiclePermission +
                '}';
    }
}
