package cn.zendenor.car.bean;

/**
 * One picture of getMultiMedia; Img is the picture as base64 text.
 */
public class MediaBean {
    private String Img;

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }
}
