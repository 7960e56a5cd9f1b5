/*
 * Holds one product's ten attributes as strings, set through the constructor or setters and read
 * back unchanged. Nothing is parsed or validated, so price, stock and weight stay as text and any
 * field may be null.
 */
package id.soldaria.ikutan.model;

public class Product {

    private String kode;
    private String kodePro;
    private String thumbnailUrl;
    private String nama;
    private String harga;
    private String stock;
    private String berat;
    private String status;
    private String variasi;
    private String waktu;

    /**
     * Leaves all ten fields null until setters fill them.
     */
    public Product() {
    }

    /**
     * All ten parameters are strings, so only their position keeps them straight: code, codePro,
     * thumbnailUrl, name to nama, price to harga, stock, weight to berat, condition to status,
     * variant to variasi, time to waktu. Swapping two arguments compiles without error.
     */
    public Product(String code, String codePro, String thumbnailUrl, String name, String price, String stock, String weight, String condition, String variant, String time) {
        this.kode = code;
        this.kodePro = codePro;
        this.thumbnailUrl = thumbnailUrl;
        this.nama = name;
        this.harga = price;
        this.stock = stock;
        this.berat = weight;
        this.status = condition;
        this.variasi = variant;
        this.waktu = time;
    }

    public String getKode() {
        return kode;
    }

    public void setKode(String code) {
        this.kode = code;
    }

    public String getKodePro() {
        return kodePro;
    }

    public void setKodePro(String codePro) {
        this.kodePro = codePro;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public  String getNama(){return nama;}

    public void setNama(String name){ this.nama = name;}

    /**
     * harga is returned exactly as it was stored, so any caller that needs arithmetic has to parse
     * it first.
     */
    public  String getHarga(){return harga;}

    public void setHarga(String price){ this.harga = price;}

    public  String getStock(){return stock;}

    public void setStock(String stock){ this.stock = stock;}

    public  String getBerat(){return berat;}

    public void setBerat(String weight){ this.berat = weight;}

    public  String getStatus(){return status;}

    public void setStatus(String condition){ this.status = condition;}

    public  String getVariasi(){return variasi;}

    public void setVariasi(String variant){ this.variasi = variant;}

    public  String getWaktu(){return waktu;}

    public void setWaktu(String time){ this.waktu = time;}
}
