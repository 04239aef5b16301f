/*
 * Fetches the analysis list once in onCreate as a JSON array, turns it into MovieModel objects
 * with Gson and shows each as a row of icon, symbol, tagline and date. The click listener captures
 * the parsed array, so a tap at position n turns models[n] back into JSON and hands it to
 * AnalizDetailActivity in the "movieModel" extra. The adapter and the listener are set only once a
 * reply parses. A network error or malformed JSON is just logged and leaves the list empty. The
 * options menu starts one of three splash activities.
 */
package com.torvavel.forexanalysis.analiz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import com.torvavel.forexanalysis.HomeScreenActivity2;
import com.torvavel.forexanalysis.HomeScreenActivity3;
import com.torvavel.forexanalysis.HomeScreenActivity4;
import com.torvavel.forexanalysis.R;
import com.torvavel.forexanalysis.analiz.models.MovieModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The analysis list, the app's main screen. A tap opens the detail of that analysis; the menu opens
 * the results and user sections.
 */
public class AnalizMainActivity extends AppCompatActivity {

    /**
     * Fetched with a plain GET and no query; the body is read as a JSON array whose object keys
     * match MovieModel's field names.
     */
    String URL = "http://203.0.113.10/apps/analiz/getData.php";

    ListView lvAnaliz;
    /**
     * Created per activity in onCreate, and the request is added to it right after it is built.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        lvAnaliz = findViewById(R.id.list);

        // Volley delivers the reply on the main thread, so the list is filled right in the
        // listener.
        queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Gson maps each object's keys (id, ad, kisa, resim, tarih) onto
                            // MovieModel's fields by name; a body that is not valid JSON throws
                            // JsonSyntaxException, caught below.
                            final MovieModel[] models = new Gson().fromJson(response, MovieModel[].class);
                            lvAnaliz.setAdapter(new AnalizAdapter(models));
                            // Set only after the adapter, so rows shown from a parsed reply are
                            // the only ones tappable; position indexes the same array the adapter
                            // was built from, so row 1 opens models[1].
                            lvAnaliz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(AnalizMainActivity.this, AnalizDetailActivity.class);
                                    // The whole model travels as a JSON string, so the detail
                                    // screen must read it back under this same key.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.analiz_main, menu);
        return true;
    }

    /** The menu is the way to the results and user sections, each behind its own splash. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.results) {
            startActivity(new Intent(this, HomeScreenActivity2.class));
        } else if (item.getItemId() == R.id.user_analyses) {
            startActivity(new Intent(this, HomeScreenActivity3.class));
        } else if (item.getItemId() == R.id.user_results) {
            startActivity(new Intent(this, HomeScreenActivity4.class));
        }
        // The three ids are checked in turn; an unmatched item starts nothing and just gets the
        // superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the shared list_row layout from one MovieModel per row.
     */
    private class AnalizAdapter extends ArrayAdapter<MovieModel> {

        AnalizAdapter(MovieModel[] models) {
            super(AnalizMainActivity.this, R.layout.list_row, models);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; every view below is written again for each item, so
            // nothing from its earlier item stays visible.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_row, parent, false);
            }
            MovieModel model = getItem(position);
            // The icon is loaded by URL through the app-wide ImageLoader singleton, which must
            // already be initialized before any row is bound.
            ImageLoader.getInstance().displayImage(model.getImage(), (ImageView) convertView.findViewById(R.id.ivIcon));
            ((TextView) convertView.findViewById(R.id.tvSymbol)).setText(model.getMovie());
            ((TextView) convertView.findViewById(R.id.tvTagline)).setText(model.getTagline());
            ((TextView) convertView.findViewById(R.id.tvYear)).setText(model.getYear());
            return convertView;
        }
    }
}
