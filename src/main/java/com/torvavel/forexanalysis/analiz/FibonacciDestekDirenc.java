/*
 * Reads a symbol from the "AnalysisSymbol" extra and requests its quote with the symbol prefixed
 * by the index mark. From each quote's high, low and last it computes a pivot and six Fibonacci
 * levels around it. seviye writes each level into a fixed TextView with five decimals. A network
 * error or a reply that does not parse is only logged and leaves the views as laid out.
 */
package com.torvavel.forexanalysis.analiz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torvavel.forexanalysis.R;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fibonacci support and resistance levels of a symbol, from the same quote as LiveBuySell: the
 * pivot P = (high + low + last) / 3, and 0.382, 0.618 and 1.0 of the high-low range above it
 * (R1-R3) and below it (S1-S3).
 */
public class FibonacciDestekDirenc extends AppCompatActivity {

    RequestQueue queue;
    // Sembol aktarım
    String analizsembol;
    // Endeks sembol
    String isaret1 = "^";
    /**
     * The ^ prefix and the symbol are appended directly, with no URL encoding, so the extra is
     * sent exactly as received.
     */
    String URL1 = "http://barchartjson.websol.barchart.com/?module=jsonWatchlistData&symbols=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fibonacci_destek_direnc);

        Intent seciliSymbol = getIntent();
        analizsembol = seciliSymbol.getStringExtra("AnalysisSymbol");

        queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL1 + isaret1 + analizsembol,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray corejason = new JSONArray(response);
                            // Every element writes to the same views, so with several quotes the
                            // last one's levels remain, and an empty array leaves the views
                            // untouched.
                            for (int i = 0; i < corejason.length(); i++) {
                                JSONObject tekrangisi = corejason.getJSONObject(i);
                                // getDouble throws JSONException when a key is missing or not
                                // numeric, which abandons the rest of the reply, including quotes
                                // not yet reached.
                                double high = tekrangisi.getDouble("high");
                                double low = tekrangisi.getDouble("low");
                                double last = tekrangisi.getDouble("last");

                                // Example: high 1.1000, low 1.0900 and last 1.0950 sum to 3.2850,
                                // so the pivot is 1.0950 and the range is 0.0100, giving R1 =
                                // 1.0950 + 0.00382 = 1.09882 and S3 = 1.0850.
                                double pivot = (high + low + last) / 3;
                                double aralik = high - low;

                                TextView fiboSymbol = findViewById(R.id.fibosymbol);
                                fiboSymbol.setText(analizsembol);
                                // R3 and S3 sit one full range from the pivot, R2 and S2 at 0.618
                                // of it and R1 and S1 at 0.382, so the seven values are symmetric
                                // around P.
                                seviye(R.id.fiboR3, "R3", pivot + aralik);
                                seviye(R.id.fiboR2, "R2", pivot + 0.618 * aralik);
                                seviye(R.id.fiboR1, "R1", pivot + 0.382 * aralik);
                                seviye(R.id.fiboPivot, "P", pivot);
                                seviye(R.id.fiboS1, "S1", pivot - 0.382 * aralik);
                                seviye(R.id.fiboS2, "S2", pivot - 0.618 * aralik);
                                seviye(R.id.fiboS3, "S3", pivot - aralik);
                            }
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

    /**
     * Locale.US keeps the decimal separator a point on every device; 1.09882 prints as "R1 :
     * 1.09882".
     */
    private void seviye(int id, String ad, double deger) {
        TextView seviyeText = findViewById(id);
        seviyeText.setText(ad + " : " + String.format(Locale.US, "%.5f", deger));
    }
}
