/*
 * Plain holder for five strings describing one listed item. Values come from the constructor or
 * the setters with no checks, so any field may be null.
 */
package id.soldaria.ikutan.model;

public class Movie {

    private String title;
    private String thumbnailUrl;
    private String desc;
    private String suppcode;
    private String status;

    /**
     * Leaves every field null until a setter fills it.
     */
    public Movie() {
    }

    /**
     * Arguments map by position: nama to title, then thumbnailUrl, keterangan to desc,
     * kodesupplier to suppcode and kondisi to status. Since all five are strings, swapping two of
     * them still compiles.
     */
    public Movie(String nama, String thumbnailUrl, String keterangan, String kodesupplier, String kondisi) {
        this.title = nama;
        this.thumbnailUrl = thumbnailUrl;
        this.desc = keterangan;
        this.suppcode = kodesupplier;
        this.status = kondisi;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String nama) {
        this.title = nama;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }


    public  String getDesc(){return desc;}

    public void setDesc(String keterangan){ this.desc = keterangan;}

    public  String getSuppcode(){return suppcode;}

    public void setSuppcode(String kodesupplier){ this.suppcode = kodesupplier;}

    public  String getStatus(){return status;}

    public void setStatus(String kondisi){ this.status = kondisi;}
}
