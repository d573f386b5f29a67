/*
 * Pairs a name with a desk name; PartsRecyclerViewAdapter shows the two values in the two text
 * views of each row.
 */
package com.fendatra.finalmos.classes;

public class Parts {
    private String Name;
    private String DeskName;
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getDeskName() {
        return DeskName;
    }

    public void setDeskName(String deskName) {this.DeskName = deskName;}

    public Parts() {
    }

    public Parts(String name, String deskName) {
        Name = name;
        DeskName = deskName;
    }
}
