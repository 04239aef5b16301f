/*
 * Holds one movie record as mutable fields, filled through the empty constructor and setters; each
 * getter and setter pair reads and writes a field whose name differs from the accessor's.
 */
package com.torvavel.forexanalysis.user_sonuc.UserSonucModels;

public class UserSonucMovieModel {

    private String id;
    private String ad;
    private String tarih;
    private String resim;
    private String kullanici;
    private float rating;
    private String kisa;
    private String duration;
    private String story;
    private String director;

    /**
     * Leaves every field unset (strings null, rating 0), so each getter returns null until its
     * setter runs.
     */
    public UserSonucMovieModel() {


    }
    public String getMovieid() {
        return id;
    }

    public void setMovieid(String movieid) {
        this.id = movieid;
    }

    public String getMoviekullanici() {
        return kullanici;
    }

    public void setMoviekullanici(String moviekullanici) {
        this.kullanici = moviekullanici;
    }

    /**
     * Movie title is stored in the ad field.
     */
    public String getMovie() {
        return ad;
    }

    public void setMovie(String movie) {
        this.ad = movie;
    }


    /**
     * Year is kept as a String in tarih, so no numeric format is enforced.
     */
    public String getYear() {
        return tarih;
    }

    public void setYear(String year) {
        this.tarih = year;
    }


    /**
     * Tagline is stored in the kisa field.
     */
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
