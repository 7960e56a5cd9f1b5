/*
 * Pairs a receipt number string with a time string.
 */
package id.soldaria.ikutan.model;

public class Resi {

    private String resi;
    private String waktu;

    public Resi() {
    }

    /**
     * Time comes first and the number second, the reverse of the field order above.
     */
    public Resi(String time, String resiNo){
        this.waktu = time;
        this.resi = resiNo;
    }

    public String getResi() {
        return resi;
    }
    public void setResi(String resiNo){ this.resi = resiNo;}

    public String getWaktu() {
        return waktu;
    }
    public void setWaktu(String time){ this.waktu = time;}
}
