/*
 * Requests the comments for one analysis id and copies each JSON object's kullanici, tarih and
 * yorum into a map. A SimpleAdapter then binds those maps to the tvUser, tvYear and tvYorum views
 * of yorum_row. The service address is a protected field read in onCreate, so a subclass can point
 * the same screen at another service by setting it in its constructor, before onCreate runs.
 * Failures are logged and leave the list empty.
 */
package com.torvavel.forexanalysis.analiz;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torvavel.forexanalysis.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the comments of the analysis whose id comes in the "analizimid" extra: user, date and
 * text of each.
 */
public class YorumSingleRecordActivity extends AppCompatActivity {

    // The analysis id is appended to this address.
    protected String URL = "http://203.0.113.10/apps/yorum/getData.php?analizimid=";

    ListView lvYorum;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        lvYorum = findViewById(R.id.list);

        // Appended to URL unchanged; if the extra is absent, string concatenation turns the null
        // into the text "null".
        String analizimid = getIntent().getStringExtra("analizimid");

        queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL + analizimid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // getString throws for a missing key, so one incomplete comment drops
                            // the whole list, not just that row.
                            JSONArray corejason = new JSONArray(response);
                            List<Map<String, String>> yorumlar = new ArrayList<>();
                            for (int i = 0; i < corejason.length(); i++) {
                                JSONObject tekrangisi = corejason.getJSONObject(i);
                                Map<String, String> yorum = new HashMap<>();
                                yorum.put("kullanici", tekrangisi.getString("kullanici"));
                                yorum.put("tarih", tekrangisi.getString("tarih"));
                                yorum.put("yorum", tekrangisi.getString("yorum"));
                                yorumlar.add(yorum);
                            }
                            // The key and view arrays pair up by index: kullanici goes to tvUser,
                            // tarih to tvYear and yorum to tvYorum.
                            lvYorum.setAdapter(new SimpleAdapter(YorumSingleRecordActivity.this, yorumlar, R.layout.yorum_row,
                                    new String[]{"kullanici", "tarih", "yorum"},
                                    new int[]{R.id.tvUser, R.id.tvYear, R.id.tvYorum}));
                        } catch (JSONException e) {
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
}
