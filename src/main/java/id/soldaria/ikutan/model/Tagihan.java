/*
 * Carries one bill's fourteen values as strings: recipient and sender details, service and cost
 * figures, and a status and time. Values are set by the constructor or setters and returned
 * unchanged, with no parsing or checks, so any field may be null.
 */
package id.soldaria.ikutan.model;

public class Tagihan {

    private String kode;
    private String penerima;
    private String telp;
    private String alamat;
    private String kecamatan;
    private String pengirim;
    private String service;
    /**
     * ongkir, jumlah, berat, harga and tagihan are kept as plain text, and this class relates none
     * of them to the others or computes anything from them.
     */
    private String ongkir;
    private String jumlah;
    private String berat;
    private String harga;
    private String status;
    private String tagihan;
    private String waktu;

    /**
     * Leaves all fourteen fields null until setters fill them.
     */
    public Tagihan() {
    }

    /**
     * All fourteen parameters are strings, so only position keeps them straight: code, receiver to
     * penerima, telphone to telp, address to alamat, distric to kecamatan, sender to pengirim,
     * serviceName to service, ongkir, sum to jumlah, weight to berat, price to harga, condition to
     * status, bill to tagihan, time to waktu. A swapped pair compiles silently.
     */
    public Tagihan(String code, String receiver, String telphone, String address, String distric, String sender, String serviceName, String ongkir, String sum, String weight, String price, String condition, String bill, String time) {
        this.kode = code;
        this.penerima = receiver;
        this.telp = telphone;
        this.alamat = address;
        this.kecamatan = distric;
        this.pengirim = sender;
        this.service = serviceName;
        this.ongkir = ongkir;
        this.jumlah = sum;
        this.berat = weight;
        this.harga = price;
        this.status = condition;
        this.tagihan = bill;
        this.waktu = time;
    }

    public String getKode() {
        return kode;
    }

    public void setKode(String code) {
        this.kode = code;
    }

    public String getPenerima() {
        return penerima;
    }

    public void setPenerima(String receiver){ this.penerima = receiver;}

    public  String getTelp(){return telp;}

    public void setTelp(String telphone){ this.telp = telphone;}

    public  String getAlamat(){return alamat;}

    public void setAlamat(String address){ this.alamat = address;}

    public  String getKecamatan(){return kecamatan;}

    public void setKecamatan(String distric){ this.kecamatan = distric;}

    public  String getPengirim(){return pengirim;}

    public void setPengirim(String sender){ this.pengirim = sender;}

    public  String getService(){return service;}

    public void setService(String serviceName){ this.service = serviceName;}

    public  String getOngkir(){return ongkir;}

    public void setOngkir(String ongkir){ this.ongkir = ongkir;}

    public  String getJumlah(){return jumlah;}

    public void setJumlah(String sum){ this.jumlah = sum;}

    public  String getBerat(){return berat;}

    public void setBerat(String weight){ this.berat = weight;}

    public  String getHarga(){return harga;}

    public void setHarga(String price){ this.harga = price;}

    public  String getStatus(){return status;}

    public void setStatus(String condition){ this.status = condition;}

    public  String getTagihan(){return tagihan;}

    public void setTagihan(String bill){ this.tagihan = bill;}

    public  String getWaktu(){return waktu;}

    public void setWaktu(String time){ this.waktu = time;}
}
