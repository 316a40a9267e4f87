/*
 * Fetches the question list as JSON with Volley from the URL in the question_url string resource.
 * It hands the list, with the topic name, to the callback's onQuestionListLoaded; a JSON error or
 * a failed request calls onQuestionError instead. doInBackground only clears the list and queues
 * the request. The listeners run later, when Volley delivers the response on the main thread,
 * after doInBackground has returned. The constructor also reads a saved position from the
 * question_number preferences.
 */
package com.renlara.fastrupees;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadQuestionListAsync extends AsyncTask<Void, Void, Void> {

    /**
     * The callback receives this field itself, not a copy.
     */
    ArrayList<Question> questionArrayList;
    Context context;
    LoadCallbackQuestionList loadCallbackQuestionList;
    String topic_Name;
    int position = 0;
    boolean isFirst = true;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public LoadQuestionListAsync(Context context, String topic_name, LoadCallbackQuestionList loadCallbackQuestionList) {
        this.context = context;
        this.loadCallbackQuestionList = loadCallbackQuestionList;
        this.topic_Name = topic_name;
        questionArrayList = new ArrayList<>();

        sharedPreferences = context.getSharedPreferences("question_number", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        position = sharedPreferences.getInt("position", 0);

    }

    @Override
    protected Void doInBackground(Void... voids) {

        // Cleared before the request, so the callback gets only this response's questions.
        questionArrayList.clear();
        makeJsonArrayRequest();
        return null;
    }

    // Method to load the Question
    private void makeJsonArrayRequest() {

        // Creating a volley request for loading question
        RequestQueue queue = Volley.newRequestQueue(context);

        // URL of the Question list
        String url = context.getResources().getString(R.string.question_url);
        // A null body makes Volley send a GET request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        queue.stop();
                        try {
                            // getJSONArray throws when the "question" key is missing, as for a
                            // body of {}, so that case reaches onQuestionError. An empty array is
                            // not an error here: the callback gets an empty list.
                            JSONArray jsonArray = response.getJSONArray("question");
                            Question question;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // All six keys must be present in an entry. One missing key
                                // throws, and the catch then reports an error instead of the list.
                                question = new Question(jsonObject.getString("question_value"),
                                        jsonObject.getString("option_1"),
                                        jsonObject.getString("option_2"),
                                        jsonObject.getString("option_3"),
                                        jsonObject.getString("option_4"),
                                        jsonObject.getString("answer"));
                                // adding question to the list
                                questionArrayList.add(question);
                                Log.d("TAG","Question data " + i + question.question_value);


                                if (isFirst) {
                                    isFirst = false;
                                }
                            }

                            // Hand the loaded list to the caller
                            loadCallbackQuestionList.onQuestionListLoaded(questionArrayList, topic_Name);

                        } catch (JSONException e) {
                            // Questions added before the bad entry stay in questionArrayList, but
                            // only the error is reported.
                            loadCallbackQuestionList.onQuestionError();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                loadCallbackQuestionList.onQuestionError();
            }

        });

        // Adding the request starts the queue; the network work runs on Volley's own threads, not
        // the caller's.
        queue.add(jsonObjectRequest);
    }
}
