/*
 * Loads the user analyses with one GET and parses them into UserSonucMovieModel objects with Gson.
 * Each row shows the icon, symbol, user and tagline. Once the adapter is set, a click listener
 * captures the parsed array. A tap turns the tapped model back into JSON and sends it to
 * UserAnalizDetailActivity in the "movieModel" extra. The tvYear view of list_row is never written
 * here, and errors are only logged.
 */
package com.torvavel.forexanalysis.user_analiz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
 * The user analyses list. Its date is Unix seconds, so the list leaves it to the detail screen,
 * which a tap opens.
 */
public class UserAnalizMainActivity extends AppCompatActivity {

    /**
     * Plain GET with no parameters; the reply must be a JSON array whose keys match
     * UserSonucMovieModel's fields.
     */
    String URL = "http://203.0.113.10/apps/useranaliz/getData.php";

    ListView lvUserAnaliz;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        lvUserAnaliz = findViewById(R.id.list);

        // Volley delivers the reply on the main thread, so the list is filled right in the
        // listener.
        queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The model type comes from the user results package, so both user
                            // lists parse replies with the same class.
                            final UserSonucMovieModel[] models = new Gson().fromJson(response, UserSonucMovieModel[].class);
                            lvUserAnaliz.setAdapter(new UserAnalizAdapter(models));
                            // Set only after a reply parses; position indexes the same captured
                            // array the adapter shows.
                            lvUserAnaliz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(UserAnalizMainActivity.this, UserAnalizDetailActivity.class);
                                    // Same extra key the analysis list uses for its own detail
                                    // screen.
                                    intent.putExtra("movieModel", new Gson().toJson(models[position]));
                                    startActivity(intent);
                                }
                            });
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

    private class UserAnalizAdapter extends ArrayAdapter<UserSonucMovieModel> {

        UserAnalizAdapter(UserSonucMovieModel[] models) {
            super(UserAnalizMainActivity.this, R.layout.list_row, models);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its tvYear as it was, since no row in this list ever sets it;
            // the other three views are written for each item.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_row, parent, false);
            }
            UserSonucMovieModel model = getItem(position);
            // The icon loads by URL through the shared ImageLoader singleton.
            ImageLoader.getInstance().displayImage(model.getImage(), (ImageView) convertView.findViewById(R.id.ivIcon));
            ((TextView) convertView.findViewById(R.id.tvSymbol)).setText(model.getMovie());
            ((TextView) convertView.findViewById(R.id.tvUser)).setText(model.getMoviekullanici());
            ((TextView) convertView.findViewById(R.id.tvTagline)).setText(model.getTagline());
            return convertView;
        }
    }
}
