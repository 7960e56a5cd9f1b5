/*
 * Holds one variant's code, variasi and stock as strings, plus jumlah and keterangan, which only
 * the setters fill.
 */
package id.soldaria.ikutan.model;

public class Variant {

    private String kode;
    private String variasi;
    private String stock;
    private String jumlah;
    private String keterangan;

    /**
     * Leaves all five fields null.
     */
    public Variant() {
    }

    /**
     * Leaves jumlah and keterangan null until setJumlah or setKeterangan is called, so readers of
     * those getters must handle null.
     */
    public Variant(String code, String variant, String stock) {
        this.kode = code;
        this.variasi = variant;
        this.stock = stock;
    }

    public String getKode() {
        return kode;
    }

    public void setKode(String code) {
        this.kode = code;
    }

    public String getVariasi() {
        return variasi;
    }

    public void setVariasi(String variant){ this.variasi = variant;}

    public  String getStock(){return stock;}

    public void setStock(String stock){ this.stock = stock;}

    public String getJumlah(){return jumlah;}

    public void setJumlah(String jumlah){ this.jumlah = jumlah;}

    public String getKeterangan(){return keterangan;}

    public void setKeterangan(String keterangan){ this.keterangan = keterangan;}
}
