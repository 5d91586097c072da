/*
 * Plain holder for a program category's id, names, position and image path, all kept as strings.
 * Unlike the other beans, its getters return null for unset fields, so callers need their own null
 * checks before using a value. It is also not Serializable, while the other beans are.
 */
package com.example.ajhttp.retrofit.module.program.bean;

public class ProgramCato {
    private String id;
    private String scatName;
    private String position;
    private String imgPath;
    private String catName;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setScatName(String scatName) {
        this.scatName = scatName;
    }

    public String getScatName() {
        return this.scatName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return this.position;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return this.imgPath;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatName() {
        return this.catName;
    }

}
