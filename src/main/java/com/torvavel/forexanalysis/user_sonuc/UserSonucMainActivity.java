/*
 * Fetches the user results once, parses them into UserSonucMovieModel with Gson and fills list_row
 * with icon, symbol, user, tagline and date. Unlike the user analyses list, it binds tvYear and
 * sets no click listener, so a tap opens nothing. Failures are only logged.
 */
package com.torvavel.forexanalysis.user_sonuc;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torvavel.forexanalysis.R;
import com.torvavel.forexanalysis.user_sonuc.UserSonucModels.UserSonucMovieModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The user results list. User results have no detail screen.
 */
public class UserSonucMainActivity extends AppCompatActivity {

    /**
     * Plain GET with no parameters; the reply must be a JSON array matching UserSonucMovieModel.
     */
    String URL = "http://203.0.113.10/apps/usersonuc/getData.php";

    ListView lvUserSonuc;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        lvUserSonuc = findViewById(R.id.list);

        // Volley delivers the reply on the main thread, so the list is filled right in the
        // listener.
        queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A malformed body throws JsonSyntaxException, caught below; the
                            // adapter is then never set and the list stays empty.
                            final UserSonucMovieModel[] models = new Gson().fromJson(response, UserSonucMovieModel[].class);
                            lvUserSonuc.setAdapter(new UserSonucAdapter(models));
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error", error.toString());
                    }
                });
        queue.add(stringRequest);
    }

    /**
     * Binds five views: the four UserAnalizAdapter writes plus tvYear.
     */
    private class UserSonucAdapter extends ArrayAdapter<UserSonucMovieModel> {

        UserSonucAdapter(UserSonucMovieModel[] models) {
            super(UserSonucMainActivity.this, R.layout.list_row, models);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are safe to reuse because all five views are written again for every
            // item.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_row, parent, false);
            }
            UserSonucMovieModel model = getItem(position);
            ImageLoader.getInstance().displayImage(model.getImage(), (ImageView) convertView.findViewById(R.id.ivIcon));
            ((TextView) convertView.findViewById(R.id.tvSymbol)).setText(model.getMovie());
            ((TextView) convertView.findViewById(R.id.tvUser)).setText(model.getMoviekullanici());
            ((TextView) convertView.findViewById(R.id.tvTagline)).setText(model.getTagline());
            ((TextView) convertView.findViewById(R.id.tvYear)).setText(model.getYear());
            return convertView;
        }
    }
}
