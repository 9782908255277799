/*
 * Holds the choices offered for a logistics order: an area and a note string plus three lists of
 * ID and Name pairs for type, destination and transport.
 */
package com.brarivia.model.logitics;

import java.util.List;

/**
 * 物流下单的选项（Get_Express）
 */
public class LogiticsOtherInfo {

    private String Area;
    private String PressNote;
    private List<TypeInfo> Type;
    private List<DesInfo> Destination;
    private List<TransPortInfo> Transport;

    public String getArea() {
        return Area;
    }

    public String getPressNote() {
        return PressNote;
    }

    public List<TypeInfo> getType() {
        return Type;
    }

    public List<DesInfo> getDestination() {
        return Destination;
    }

    public List<TransPortInfo> getTransport() {
        return Transport;
    }

    /**
     * Shared ID and Name pair; DesInfo and TransPortInfo extend it without adding members, so the
     * three lists differ only in their element type.
     */
    public static class TypeInfo {

        private String ID;
        private String Name;

        public String getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

    }

    public static class DesInfo extends TypeInfo {
    }

    public static class TransPortInfo extends TypeInfo {
    }

}
