/*
 * Carries one result record in private fields behind getter and setter pairs whose names differ
 * from the fields they read and write.
 */
package com.torvavel.forexanalysis.sonuc.models;

public class SonucModel {

    private String ad;

    private String director;

    private String duration;

    private String kisa;

    private float rating;

    private String resim;

    private String story;

    private String tarih;

    /**
     * The movie pair uses ad, and the year, tagline and image pairs below use tarih, kisa and
     * resim.
     */
    public String getMovie() {
        return ad;
    }

    public void setMovie(String movie) {
        this.ad = movie;
    }

    public String getYear() {
        return tarih;
    }

    public void setYear(String year) {
        this.tarih = year;
    }

    public String getTagline() {
        return kisa;
    }

    public void setTagline(String tagline) {
        this.kisa = tagline;
    }

    public String getImage() {
        return resim;
    }

    public void setImage(String image) {
        this.resim = image;
    }
}
