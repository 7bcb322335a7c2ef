/*
 * Runs an eight-question multiple-choice quiz and then shows a leaderboard. onCreate binds the
 * views and calls QuestionList, which fetches the questions over Retrofit and fills parallel lists
 * indexed by question. DisplayQuestion shows the entry at index, OptionSelection records a pick,
 * and CheckAnswser scores it through ResultSelection. After a two-second pause, CheckAnswser
 * either moves index forward or ends the quiz. At the end, a signed-in user's answers go to the
 * server through QuizResult, while a guest gets a one-row leaderboard built on the device. Every
 * leaderboard path fills the same name, rank and score lists and draws them through
 * DynamicViewNames.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.pojo.request.QuizResultRequest;
import com.talrato.aerospace_museum.models.pojo.response.QuizLeaderBoardResult;
import com.talrato.aerospace_museum.models.pojo.response.QuizResponse;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps all quiz progress and leaderboard state in instance fields, and the callbacks and delayed
 * runnables below read and change them on the main thread.
 */
public class QuizActivity extends Activity {
    Context mContext;
    Dialog dialogg;
    SingleTonMethods singleTonMethods;
    /**
     * questionIdList through anwserList are parallel lists: entry i of each belongs to question i
     * in server order. QuestionList appends to all of them in the same loop, so they always have
     * equal length.
     */
    ArrayList<String> questionIdList;
    ArrayList<String> questionList;
    ArrayList<String> optionsList1;
    ArrayList<String> optionsList2;
    ArrayList<String> optionsList3;
    ArrayList<String> optionsList4;
    /**
     * Holds each question's correct answer after normalisation in QuestionList. It is either a
     * single digit such as "2" or a comma-separated set such as "1,3".
     */
    ArrayList<String> anwserList;
    /**
     * One slot per question, pre-filled with eight empty strings in onCreate so that
     * OptionSelection can call set(index, ...) without growing the list. A submitted slot holds
     * "1" to "4", and QuizResult sends these values keyed by question id.
     */
    ArrayList<String> selectedOptList;
    /**
     * Parallel leaderboard lists: entry i of each is row i of the last leaderboard received. The
     * DisplayLeaderBoard overloads append to them and never clear them, and DynamicViewNames reads
     * them by row.
     */
    ArrayList<String> user_idList;
    ArrayList<String> nameList;
    ArrayList<String> rankList;
    ArrayList<String> scorelist;

    /**
     * top10_layout receives the rows built at runtime; greater10_layout and its children show the
     * signed-in user's own row when it falls past the first ten.
     */
    LinearLayout top10_layout;
    LinearLayout leaderbord_layout;
    LinearLayout greater10_layout, greater10_sep;
    LinearLayout back_layout, submit_layout;
    LinearLayout trivia_layout;

    TextView question_textView;
    TextView option1_btn;
    TextView option2_btn;
    TextView option3_btn;
    TextView option4_btn;
    TextView header_textView;
    TextView greater10_rank;
    TextView greater10_name;
    TextView name_header;
    TextView rank_header;
    TextView countQuestion;
    Button submit_btn;
    Button quit_btn;

    TextView optionA_text;
    TextView optionB_text;
    TextView optionC_text;
    TextView optionD_text;

    /**
     * Click target for option 1. Options 2 to 4 are clicked through their text views instead.
     */
    RelativeLayout optionA_layout;

    ImageView live_img;
    ImageView option1_img;
    ImageView option2_img;
    ImageView option3_img;
    ImageView option4_img;
    TextView leaderboardtxt;
    PrefManager prefManager;
    ScrollView scrollview;

    /**
     * index is the current question, starting at 0. optionPos is the option picked for it, 1 to 4,
     * or 0 when nothing is picked. leaderSize is the number of leaderboard rows received, and
     * userPosition is the signed-in user's row among them, starting at 0.
     */
    int index = 0, optionPos = 0, leaderSize = 0, userPosition = 0;
    /**
     * Stays true while questions are being answered and becomes false once the leaderboard is due,
     * which switches back_layout from asking for confirmation to leaving directly.
     */
    boolean triviaStatus = true;
    /**
     * Count of correct answers. Only ResultSelection increments it, and the guest leaderboard
     * shows it as the score.
     */
    int score = 0;
    /**
     * company_id is set to "1" in onCreate and sent with both requests. user_id comes from
     * PrefManager, and CheckAnswser treats an empty value as a guest.
     */
    String company_id, user_id;
    CustomProgressDialog customeProgressDialog;
    String TAG_Exception = "Exception";
    String sensor_id;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    boolean isNetworkEnabled = false;
    /**
     * Accumulator that appendCampID builds on across calls.
     */
    String temp = "";

    /**
     * The order here matters: the views, customeProgressDialog and user_id must all be ready
     * before QuestionList runs, because that call shows the dialog and sends user_id. The answer
     * slots are also created before any click can reach OptionSelection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        mContext = this;
        singleTonMethods = new SingleTonMethods(mContext);
        live_img = (ImageView) findViewById(R.id.live_img);

        countQuestion = (TextView) findViewById(R.id.countQuestion);
        question_textView = (TextView) findViewById(R.id.question_textView);

        option1_btn = (TextView) findViewById(R.id.option1_btn);
        option2_btn = (TextView) findViewById(R.id.option2_btn);
        option3_btn = (TextView) findViewById(R.id.option3_btn);
        option4_btn = (TextView) findViewById(R.id.option4_btn);

        optionA_text = (TextView) findViewById(R.id.optionA_text);
        optionB_text = (TextView) findViewById(R.id.optionB_text);
        optionC_text = (TextView) findViewById(R.id.optionC_text);
        optionD_text = (TextView) findViewById(R.id.optionD_text);

        option1_img = (ImageView) findViewById(R.id.option1_img);
        option2_img = (ImageView) findViewById(R.id.option2_img);
        option3_img = (ImageView) findViewById(R.id.option3_img);
        option4_img = (ImageView) findViewById(R.id.option4_img);

        submit_btn = (Button) findViewById(R.id.submit_btn);
        quit_btn = (Button) findViewById(R.id.quit_btn);

        trivia_layout = (LinearLayout) findViewById(R.id.sponsors_layout);

        greater10_layout = (LinearLayout) findViewById(R.id.greater10_layout);
        top10_layout = (LinearLayout) findViewById(R.id.top10_layout);
        greater10_sep = (LinearLayout) findViewById(R.id.greater10_sep);
        leaderbord_layout = (LinearLayout) findViewById(R.id.leaderbord_layout);

        greater10_name = (TextView) findViewById(R.id.greater10_name);
        greater10_rank = (TextView) findViewById(R.id.greater10_rank);
        name_header = (TextView) findViewById(R.id.name_header);
        rank_header = (TextView) findViewById(R.id.rank_header);
        optionA_layout = (RelativeLayout) findViewById(R.id.optionA_layout);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        submit_layout = (LinearLayout) findViewById(R.id.submit_layout);
        header_textView = (TextView) findViewById(R.id.header_textView);
        leaderboardtxt = (TextView) findViewById(R.id.leaderboardtxt);
        scrollview = (ScrollView) findViewById(R.id.scrollView1);

        company_id = "1";

        prefManager = new PrefManager(mContext);
        // Loads the same asset font for every text view here. Other methods reload it from assets
        // each time they need it.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        header_textView.setTypeface(tf);
        countQuestion.setTypeface(tf);
        question_textView.setTypeface(tf);
        option1_btn.setTypeface(tf);
        option2_btn.setTypeface(tf);
        option3_btn.setTypeface(tf);
        option4_btn.setTypeface(tf);
        optionA_text.setTypeface(tf);
        optionB_text.setTypeface(tf);
        optionC_text.setTypeface(tf);
        optionD_text.setTypeface(tf);
        submit_btn.setTypeface(tf);
        quit_btn.setTypeface(tf);
        greater10_name.setTypeface(tf);
        greater10_rank.setTypeface(tf);
        rank_header.setTypeface(tf);
        name_header.setTypeface(tf);
        leaderboardtxt.setTypeface(tf);
        // Shared progress dialog, shown around each network request and dismissed in its callbacks
        // and in onStop.
        customeProgressDialog = new CustomProgressDialog(mContext);// Custom progress dialog object
        user_id = prefManager.getUserId();

        try {
            // An optional "title" extra replaces the header text after trimming; a missing or
            // empty extra keeps the layout's text.
            String fromScreen = getIntent().getStringExtra("title");
            if (fromScreen != null && !fromScreen.equals("")) {
                String screenTitle = fromScreen.trim();
                header_textView.setText(screenTitle);
            }
        } catch (Exception e) {

        }
        // Both buttons stay disabled until QuestionList receives "quiz_success", which enables
        // them.
        submit_btn.setEnabled(false);
        quit_btn.setEnabled(false);
        // The live image leaves the quiz for ExploreActivity and finishes this activity, so it is
        // removed from the back stack.
        live_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(mContext, ExploreActivity.class);
                startActivity(i);
                finish();
            }
        });

        questionIdList = new ArrayList<>();
        questionList = new ArrayList<>();
        optionsList1 = new ArrayList<>();
        optionsList2 = new ArrayList<>();
        optionsList3 = new ArrayList<>();
        optionsList4 = new ArrayList<>();
        anwserList = new ArrayList<>();
        selectedOptList = new ArrayList<>();
        user_idList = new ArrayList<>();
        nameList = new ArrayList<>();
        rankList = new ArrayList<>();
        scorelist = new ArrayList<>();

        // Eight slots, matching the quiz length assumed by the "of 8" counter, the score text and
        // the loop in QuizResult.
        for (int i = 0; i < 8; i++) {
            selectedOptList.add("");
        }

        // Asynchronous: the questions, or a leaderboard, arrive later in the Retrofit callback.
        QuestionList();

        // Option 1 listens on its enclosing RelativeLayout rather than on option1_btn, and
        // setOptionsEnabled turns both of those views on and off together.
        optionA_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionSelection(1);
            }
        });
        option2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionSelection(2);
            }
        });
        option3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionSelection(3);
            }
        });
        option4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionSelection(4);
            }
        });

        // Submit scores the pick and then disables itself, so a second tap during the two-second
        // reveal cannot run CheckAnswser again.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckAnswser();
                submit_btn.setEnabled(false);
            }
        });
        quit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuitTrivia();
            }
        });
        // The on-screen back arrow asks for confirmation while the quiz is running and leaves
        // directly once triviaStatus is false.
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (triviaStatus)
                    QuitTrivia();
                else
                    back();
            }
        });
    }



    /**
     * Goes straight to the superclass back handling, because this class's own onBackPressed is
     * empty. The hardware back key therefore does nothing, while back() still closes the screen.
     */
    public void back(){
        super.onBackPressed();
    }

    /**
     * Takes the absolute value of campid and appends it to the comma-separated temp unless temp
     * already contains its digits as a substring. It returns the whole accumulated string. For
     * example, starting from "", an input of -5 gives "5", then 7 gives "5,7", and 5 again leaves
     * "5,7".
     */
    String appendCampID(int campid) {

        if (campid < 0) {
            campid = campid * -1;
        }
        if (temp.equals("")) {
            temp = campid + "";
        } else if (!temp.contains(campid + "")) {

            temp = temp + "," + campid;
        }

        return temp;
    }

    /**
     * Builds a new confirmation dialog on every call and stores it in dialogg, the field the
     * connection dialogs also use. Yes leaves through back(); No only dismisses the dialog, and
     * the quiz continues where it was.
     */
    public void QuitTrivia() {

            dialogg = new Dialog(mContext);
            dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogg.setCancelable(false);
            dialogg.setCanceledOnTouchOutside(true);
            dialogg.setContentView(R.layout.logout_dialog);
            dialogg.show();
            Button yesbutton = (Button) dialogg.findViewById(R.id.yesbutton);
            Button nobutton = (Button) dialogg.findViewById(R.id.nobutton);
            TextView confirm_text = (TextView) dialogg.findViewById(R.id.confirm_text);
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");

            yesbutton.setTypeface(tf);
            nobutton.setTypeface(tf);
            confirm_text.setTypeface(tf);
            yesbutton.setText("Yes");
            nobutton.setText(getResources().getString(R.string.quizExitConfirm_no));
            confirm_text.setText(getResources().getString(R.string.quizExitConfirmation));
            yesbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();

                }
            });
            nobutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogg.dismiss();

                }
            });

    }

    /**
     * Scores the current question against anwserList at index, colours the options through
     * ResultSelection, and then schedules the next step 2000 ms later so the colours stay visible.
     * A single answer must be a plain integer string, because parseInt throws on anything else.
     */
    public void CheckAnswser() {

        // Locks the options first so the pick cannot change while the result is shown;
        // DisplayQuestion unlocks them for the next question.
        setOptionsEnabled(false);
        if (anwserList.get(index).contains(",")) {
            String correctAns = anwserList.get(index).trim();
            // Multi-answer check by substring: with "1,3", a pick of 3 finds "3" and scores as
            // correct, while a pick of 2 does not.
            if (correctAns.contains(String.valueOf(optionPos))) {
                ResultSelection(optionPos, true, correctAns);
            } else {
                ResultSelection(optionPos, false, correctAns);
            }
        } else {
            // Single answer: "2" parses to 2 and is compared with optionPos.
            int  correctAns = Integer.parseInt(anwserList.get(index));
            if (correctAns == optionPos) {
                ResultSelection(optionPos, true, "" + correctAns);
            } else {
                ResultSelection(optionPos, false, "" + correctAns);
            }
        }

        // The Handler is created on the main thread inside the click handler, so the runnable also
        // runs there and can update views directly.
        Handler handler = new Handler();
        customeProgressDialog.show();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // With eight questions, index values 0 to 6 advance to the next question; at index
                // 7, the eighth question, the else branch ends the quiz.
                if (index < questionIdList.size() - 1) {
                    index++;
                    // index + 1 is added as an int before the string is joined, so when index
                    // becomes 1 the counter reads "2 of 8".
                    countQuestion.setText(index + 1 + " of 8");
                    DisplayQuestion();
                    scrollview.scrollTo(0, 0);
                    // Runs on reaching the last question, giving the submit button its alternate
                    // label from quizSubmitbtnoption2.
                    if (index == 7) {
                        submit_btn.setText(getResources().getString(R.string.quizSubmitbtnoption2));
                    }
                } else {

                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // Guest path with no server call: it builds JSON in the same shape as the
                        // server's leaderboard data, with one "Guest" row of rank "-" and the
                        // local score. Because that row's empty user_id equals the empty user_id,
                        // DisplayLeaderBoard sets userPosition to 0, and the row shows the score
                        // text.
                        if (user_id.equals("")) {

                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("status", "quiz_result_success");

                                JSONArray jsarr = new JSONArray();
                                JSONObject jobj = new JSONObject();
                                jobj.put("user_id", "");
                                jobj.put("name", "Guest");
                                jobj.put("rank", "-");
                                jobj.put("score", score);
                                jsarr.put(jobj);
                                jsonObject.put("data", jsarr);

                                trivia_layout.setVisibility(View.GONE);
                                submit_layout.setVisibility(View.GONE);
                                leaderboardtxt.setVisibility(View.VISIBLE);
                                leaderbord_layout.setVisibility(View.VISIBLE);
                                leaderbord_layout.setVisibility(View.VISIBLE);
                                DisplayLeaderBoard(jsonObject);

                            } catch (Exception e) {

                                Log.d(TAG_Exception, e.toString());
                            }
                        } else {
                            // A signed-in user's answers are sent to the server, and the
                            // leaderboard is drawn in QuizResult's callback.
                            QuizResult();

                        }
                        // From here on, back_layout leaves without the confirmation dialog.
                        triviaStatus = false;
                        scrollview.scrollTo(0, 0);//to focus top of the screen.

                    } else {
                        // When offline at the end, the answers are not sent. After two seconds
                        // DashBoardActivity is started, and this activity is not finished here.
                        singleTonMethods.alert(getString(R.string.noInternetConnection), true);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                                startActivity(intent);
                            }
                        }, 2000);
                    }


                }
            }
        };

        customeProgressDialog.dismiss();
        handler.postDelayed(r, 2000);

    }

    /**
     * Turns option 1's layout and all four option text views on or off together. CheckAnswser
     * calls it with false and DisplayQuestion with true; any exception is only logged.
     */
    public void setOptionsEnabled(Boolean enabled) {
        try {
            if (enabled) {
                optionA_layout.setEnabled(true);
                option1_btn.setEnabled(true);
                option2_btn.setEnabled(true);
                option3_btn.setEnabled(true);
                option4_btn.setEnabled(true);
            } else {
                optionA_layout.setEnabled(false);
                option1_btn.setEnabled(false);
                option2_btn.setEnabled(false);
                option3_btn.setEnabled(false);
                option4_btn.setEnabled(false);
            }
        } catch (Exception exc) {
            Log.d("Exc", exc.toString());
        }
    }

    /**
     * Used for the guest leaderboard. It reads the "data" array, takes user_id, name, rank and
     * score from each object as strings, appends them to the leaderboard lists, and then draws
     * them. A missing key throws, and the catch only logs it, so nothing is drawn.
     */
    public void DisplayLeaderBoard(JSONObject response) {

        try {

            // The past-tenth row stays hidden unless DynamicViewNames finds the user at row 10 or
            // later.
            greater10_layout.setVisibility(View.GONE);

            String datavalue = response.getString("data");
            JSONArray jsonArray = new JSONArray(datavalue);
            for (int i = 0; i < jsonArray.length(); i++) {

                String objvalue = jsonArray.getString(i);
                JSONObject jsonObject = new JSONObject(objvalue);
                String id = jsonObject.getString("user_id");
                String name = jsonObject.getString("name");
                String rank = jsonObject.getString("rank");
                String score = jsonObject.getString("score");

                // A blank name, or the literal text "null", is shown as "No Name".
                if (name.equals("") || name.equals("null")) {
                    name = "No Name";
                }
                user_idList.add(id);
                nameList.add(name);
                rankList.add(rank);
                scorelist.add(score);

                // The last matching row wins; if no row matches, userPosition keeps its earlier
                // value, 0 at first.
                if (user_id.equals(id)) {

                    userPosition = i;
                }
            }

            // leaderSize is set only after the loop, so DynamicViewNames sees the full count.
            leaderSize = jsonArray.length();
            DisplayLeaderBoard();


        } catch (Exception e) {
            Log.d(TAG_Exception, e.toString());
        }
    }

    /**
     * Highlights the chosen option with quiz_option_selected and white text and resets the other
     * three. It also records the choice in selectedOptList at index and in optionPos. Submit is
     * enabled first for every value, including 0, so DisplayQuestion must disable it again after
     * calling this.
     */
    public void OptionSelection(int option) {
        setSubmitEnabled(true);
        switch (option) {
            case 1:
                option1_btn.setBackground(getResources().getDrawable(R.drawable.quiz_option_selected));
                option1_btn.setTextColor(getResources().getColor(R.color.white));
                option2_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option2_btn.setTextColor(getResources().getColor(R.color.black));
                option3_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option3_btn.setTextColor(getResources().getColor(R.color.black));
                option4_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option4_btn.setTextColor(getResources().getColor(R.color.black));
                selectedOptList.set(index, "1");
                optionPos = 1;
                break;
            case 2:
                option1_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option1_btn.setTextColor(getResources().getColor(R.color.black));
                option2_btn.setBackground(getResources().getDrawable(R.drawable.quiz_option_selected));
                option2_btn.setTextColor(getResources().getColor(R.color.white));
                option3_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option3_btn.setTextColor(getResources().getColor(R.color.black));
                option4_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option4_btn.setTextColor(getResources().getColor(R.color.black));
                selectedOptList.set(index, "2");
                optionPos = 2;
                break;
            case 3:
                option1_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option1_btn.setTextColor(getResources().getColor(R.color.black));
                option2_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option2_btn.setTextColor(getResources().getColor(R.color.black));
                option3_btn.setBackground(getResources().getDrawable(R.drawable.quiz_option_selected));
                option3_btn.setTextColor(getResources().getColor(R.color.white));
                option4_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option4_btn.setTextColor(getResources().getColor(R.color.black));
                selectedOptList.set(index, "3");
                optionPos = 3;
                break;
            case 4:
                option1_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option1_btn.setTextColor(getResources().getColor(R.color.black));
                option2_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option2_btn.setTextColor(getResources().getColor(R.color.black));
                option3_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option3_btn.setTextColor(getResources().getColor(R.color.black));
                option4_btn.setBackground(getResources().getDrawable(R.drawable.quiz_option_selected));
                option4_btn.setTextColor(getResources().getColor(R.color.white));
                selectedOptList.set(index, "4");
                optionPos = 4;
                break;
            // DisplayQuestion reaches this branch with 0: all four options are reset and optionPos
            // is cleared, but selectedOptList is left unchanged.
            default:
                option1_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option1_btn.setTextColor(getResources().getColor(R.color.black));
                option2_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option2_btn.setTextColor(getResources().getColor(R.color.black));
                option3_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option3_btn.setTextColor(getResources().getColor(R.color.black));
                option4_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option4_btn.setTextColor(getResources().getColor(R.color.black));
                optionPos = 0;
                break;
        }

    }

    /**
     * Colours the options after a submit. When the pick is correct, score goes up and the picked
     * option takes quiz_option_correct. When it is wrong, every option listed in crtOption is
     * painted as correct first, and then the picked option is painted as wrong.
     */
    public void ResultSelection(int selectOptionPos, Boolean isCrt, String crtOption) {
        int resultBackground;
        if (isCrt) {
            score++;
            resultBackground = R.drawable.quiz_option_correct;
        } else {
            resultBackground = R.drawable.quiz_option_wrong;
            // Example: with crtOption "1,3" and a wrong pick of 2, options 1 and 3 take
            // quiz_option_correct and option 2 takes quiz_option_wrong.
            if(crtOption.contains(",")) {
                // Each token is trimmed and mapped from "1" to "4" onto buttons 0 to 3. Any other
                // token leaves the value at -1, so no button is painted for it.
                String[] correctAnsArray = crtOption.split(",");
                for (int i = 0; i < correctAnsArray.length; i++) {
                    String str = correctAnsArray[i].trim();
                    int mulCrtOption = -1;
                    switch (str)
                    {
                        case "1":
                            mulCrtOption = 0;
                            break;
                        case "2":
                            mulCrtOption = 1;
                            break;
                        case "3":
                            mulCrtOption = 2;
                            break;
                        case "4":
                            mulCrtOption = 3;
                            break;
                    }
                    switch (mulCrtOption){
                        case 0:
                            option1_btn.setBackground(getResources().getDrawable(R.drawable.quiz_option_correct));
                            option1_btn.setTextColor(getResources().getColor(R.color.white));
                            break;
                        case 1:
                            option2_btn.setBackground(getResources().getDrawable(R.drawable.quiz_option_correct));
                            option2_btn.setTextColor(getResources().getColor(R.color.white));
                            break;
                        case 2:
                            option3_btn.setBackground(getResources().getDrawable(R.drawable.quiz_option_correct));
                            option3_btn.setTextColor(getResources().getColor(R.color.white));
                            break;
                        case 3:
                            option4_btn.setBackground(getResources().getDrawable(R.drawable.quiz_option_correct));
                            option4_btn.setTextColor(getResources().getColor(R.color.white));
                            break;
                    }

                }
            }else{
                // Same mapping for a single correct answer; an unrecognised value paints nothing.
                int  tempcrtOption=-1;
                switch (crtOption)
                {
                    case "1":
                        tempcrtOption = 0;
                        break;
                    case "2":
                        tempcrtOption = 1;
                        break;
                    case "3":
                        tempcrtOption = 2;
                        break;
                    case "4":
                        tempcrtOption = 3;
                        break;
                }
                switch (tempcrtOption)
                {
                    case 0:
                        option1_btn.setBackground(getResources().getDrawable(R.drawable.quiz_option_correct));
                        option1_btn.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 1:
                        option2_btn.setBackground(getResources().getDrawable(R.drawable.quiz_option_correct));
                        option2_btn.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 2:
                        option3_btn.setBackground(getResources().getDrawable(R.drawable.quiz_option_correct));
                        option3_btn.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 3:
                        option4_btn.setBackground(getResources().getDrawable(R.drawable.quiz_option_correct));
                        option4_btn.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
            }
        }

        // The picked option is painted last, so its result background sits on top of any correct
        // colouring. A pick of 0 resets all four options instead.
        switch (selectOptionPos) {
            case 0:
                option1_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option1_btn.setTextColor(getResources().getColor(R.color.black));
                option2_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option2_btn.setTextColor(getResources().getColor(R.color.black));
                option3_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option3_btn.setTextColor(getResources().getColor(R.color.black));
                option4_btn.setBackground(getResources().getDrawable(R.drawable.quizoption_bg));
                option4_btn.setTextColor(getResources().getColor(R.color.black));
                optionPos = 0;
                break;
            case 1:
                option1_btn.setBackgroundResource(resultBackground);
                option1_btn.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                option2_btn.setBackgroundResource(resultBackground);
                option2_btn.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                option3_btn.setBackgroundResource(resultBackground);
                option3_btn.setTextColor(getResources().getColor(R.color.white));
                break;
            case 4:
                option4_btn.setBackgroundResource(resultBackground);
                option4_btn.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Requests the quiz for company_id and user_id with the progress dialog showing. On code 200
     * with "quiz_success", it fills the question lists and shows the first question.
     * "already_attend_quiz" shows the leaderboard from the same response. Other statuses and
     * exceptions show an alert and leave after three seconds. Code 0, other codes and transport
     * failures open a full-screen dialog whose tap calls QuestionList again.
     */
    public void QuestionList() {
        customeProgressDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<QuizResponse> call = apiInterface.getquizlist(company_id, user_id);
        call.enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                // A null body skips every branch inside, so only the progress dialog is dismissed
                // below.
                if (response.code() == 200) {
                    try {
                        QuizResponse quizResponse = response.body();
                        if (quizResponse != null) {
                            String status = quizResponse.getStatus();
                            if (status.equals("quiz_success")) {
                                trivia_layout.setVisibility(View.VISIBLE);
                                submit_layout.setVisibility(View.VISIBLE);
                                submit_btn.setEnabled(true);
                                quit_btn.setEnabled(true);
                                // An empty or missing question list hides the quiz, shows an alert
                                // and, two seconds later, opens DashBoardActivity.
                                if (quizResponse.getData() != null && quizResponse.getData().size() > 0) {
                                    for (int i = 0; i < quizResponse.getData().size(); i++) {
                                        String question_id = quizResponse.getData().get(i).getQuestion_id();
                                        String question = quizResponse.getData().get(i).getQuestion();
                                        String option1 = quizResponse.getData().get(i).getRelated_answer1();
                                        String option2 = quizResponse.getData().get(i).getRelated_answer2();
                                        String option3 = quizResponse.getData().get(i).getRelated_answer3();
                                        String option4 = quizResponse.getData().get(i).getRelated_answer4();
                                        String correct_answer = quizResponse.getData().get(i).getCorrect_answer();

                                        // Normalises the answer text, for example "Option 2"
                                        // becomes "option 2", then " 2", then "2", and
                                        // "Option1,Option3" becomes "1,3", which is the form
                                        // CheckAnswser expects.
                                        correct_answer = correct_answer.toLowerCase().replace("option", "").trim();
                                        questionIdList.add(question_id);
                                        questionList.add(question);
                                        optionsList1.add(option1);
                                        optionsList2.add(option2);
                                        optionsList3.add(option3);
                                        optionsList4.add(option4);
                                        anwserList.add(correct_answer);
                                    }

                                    // index is still 0 here, so the first question is shown.
                                    DisplayQuestion();

                                } else {
                                    submit_btn.setEnabled(false);
                                    quit_btn.setEnabled(false);
                                    customeProgressDialog.dismiss();
                                    trivia_layout.setVisibility(View.GONE);
                                    submit_layout.setVisibility(View.GONE);
                                    singleTonMethods.alert(getString(R.string.noQuizData), true);
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                                            startActivity(intent);
                                        }
                                    }, 2000);
                                }

                            } else if (status.equals("already_attend_quiz")) {
                                // The user has already taken the quiz: the question views are
                                // hidden, back_layout leaves directly, and the data of this same
                                // response is drawn as the leaderboard.
                                triviaStatus = false;
                                trivia_layout.setVisibility(View.GONE);
                                submit_layout.setVisibility(View.GONE);
                                leaderbord_layout.setVisibility(View.VISIBLE);
                                leaderboardtxt.setVisibility(View.VISIBLE);
                                leaderbord_layout.setVisibility(View.VISIBLE);
                                DisplayLeaderBoard(quizResponse);

                            } else {
                                // Any other status is treated as no quiz data, and the activity
                                // closes itself after three seconds.
                                singleTonMethods.alert(getString(R.string.noQuizData), true);
                                trivia_layout.setVisibility(View.GONE);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        back();

                                    }
                                }, 3000);
                            }
                        }

                    } catch (Exception e) {
                        // Any exception while reading the body ends up here and is handled like
                        // missing quiz data: an alert, then back() after three seconds.
                        singleTonMethods.alert(getString(R.string.noQuizData), true);
                        trivia_layout.setVisibility(View.GONE);
                        submit_layout.setVisibility(View.GONE);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                back();

                            }
                        }, 3000);
                        Log.d(TAG_Exception, e.toString());

                    }
                    // Covers the branches above that leave the progress dialog showing.
                    if (customeProgressDialog.isShowing())
                        customeProgressDialog.dismiss();

                } else if (response.code() == 0) {

                    // Code 0 is treated as no connection; the dialog cannot be cancelled, and
                    // tapping its layout dismisses it and repeats the whole request.
                    customeProgressDialog.dismiss();
                    dialogg = new Dialog(QuizActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView favoritetextview = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout connectionlayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    favoritetextview.setText(R.string.noInternetConnection);
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    favoritetextview.setTypeface(tf);
                    dialogg.show();
                    connectionlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogg.dismiss();
                            QuestionList();
                        }
                    });
                } else {
                    // Every other HTTP code shows the server-error text, with the same
                    // tap-to-retry behaviour.
                    customeProgressDialog.dismiss();
                    dialogg = new Dialog(QuizActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView favoritetextview = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout connectionlayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    favoritetextview.setText(R.string.serverError);
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    favoritetextview.setTypeface(tf);
                    dialogg.show();
                    connectionlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogg.dismiss();
                            QuestionList();
                        }
                    });
                }


            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {

                // The dismiss is guarded and wrapped in a try block, so a dialog that is absent or
                // already closed does not stop the retry dialog from appearing.
                try {
                    if (customeProgressDialog != null && customeProgressDialog.isShowing()) {
                        customeProgressDialog.dismiss();

                    }

                } catch (Exception e) {
                }
                dialogg = new Dialog(mContext, android.R.style.Theme_Light);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);

                dialogg.setContentView(R.layout.connection_ui);

                dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView favoritetextview = (TextView) dialogg.findViewById(R.id.favoritetextview);
                LinearLayout connectionlayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    favoritetextview.setText(R.string.serverError);
                } else {
                    favoritetextview.setText(R.string.networkerror);
                }
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                favoritetextview.setTypeface(tf);
                dialogg.show();

                connectionlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialogg.dismiss();
                        QuestionList();

                    }
                });

            }
        });

    }

    /**
     * Typed counterpart of the JSON overload, used for the server's result after submission. It
     * differs only in reading the score as an int and turning it into text.
     */
    public void DisplayLeaderBoard(QuizLeaderBoardResult resultBean) {
        try {

            greater10_layout.setVisibility(View.GONE);
            for (int i = 0; i < resultBean.getData().size(); i++) {
                String id = resultBean.getData().get(i).getUser_id();
                String name = resultBean.getData().get(i).getName();
                String rank = resultBean.getData().get(i).getRank();
                String score = Integer.toString(resultBean.getData().get(i).getScore());
                if (name.equals("") || name.equals("null")) {
                    name = "No Name";
                }
                user_idList.add(id);
                nameList.add(name);
                rankList.add(rank);
                scorelist.add(score);

                if (user_id.equals(id)) {
                    userPosition = i;
                }
            }

            leaderSize = resultBean.getData().size();

            DisplayLeaderBoard();


        } catch (Exception e) {
            Log.d(TAG_Exception, e.toString());
        }
    }

    /**
     * Same filling steps for the leaderboard embedded in the quiz response when the user has
     * already attended; here the score arrives as a String.
     */
    public void DisplayLeaderBoard(QuizResponse response) {

        try {

            greater10_layout.setVisibility(View.GONE);
            for (int i = 0; i < response.getData().size(); i++) {
                String id = response.getData().get(i).getUser_id();
                String name = response.getData().get(i).getName();
                String rank = response.getData().get(i).getRank();
                String score = response.getData().get(i).getScore();
                if (name.equals("") || name.equals("null")) {
                    name = "No Name";
                }
                user_idList.add(id);
                nameList.add(name);
                rankList.add(rank);
                scorelist.add(score);

                if (user_id.equals(id)) {

                    userPosition = i;
                }
            }

            leaderSize = response.getData().size();
            DisplayLeaderBoard();


        } catch (Exception e) {

            Log.d(TAG_Exception, e.toString());
        }


    }

    /**
     * Sends the answers and shows the returned leaderboard. It reads the first eight entries of
     * questionIdList and selectedOptList, so both must hold at least eight; otherwise get() throws
     * and the outer catch only logs it. Non-200 replies and failures open a retry dialog whose tap
     * calls QuizResult again, rebuilding the request from the same lists.
     */
    public void QuizResult() {
        int value = 8;
        customeProgressDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject stringObject = new JSONObject();
            // Maps question id to the chosen option, "1" to "4". If an id appears twice, the
            // HashMap keeps only the later answer.
            HashMap<String, String> map = new HashMap<String, String>();


            for (int i = 0; i < value; i++) {

                map.put(questionIdList.get(i), selectedOptList.get(i));
                stringObject.put(questionIdList.get(i), selectedOptList.get(i));
            }

            jsonArray.put(stringObject.toString());

            // Only the map goes into the request, together with user_id and company_id.
            QuizResultRequest quizResultRequest = new QuizResultRequest(user_id, company_id, map);

            Call<QuizLeaderBoardResult> call = apiInterface.getquizresult(quizResultRequest);
            call.enqueue(new Callback<QuizLeaderBoardResult>() {
                @Override
                public void onResponse(Call<QuizLeaderBoardResult> call, Response<QuizLeaderBoardResult> response) {
                    if (response.code() == 200) {

                        try {
                            QuizLeaderBoardResult resultBean = response.body();
                            if (resultBean != null) {
                                String status = resultBean.getStatus();
                                // The quiz views are swapped for the leaderboard area before the
                                // status is checked, so a status other than success still shows
                                // that area, together with the tryAgain alert.
                                trivia_layout.setVisibility(View.GONE);
                                submit_layout.setVisibility(View.GONE);
                                leaderbord_layout.setVisibility(View.VISIBLE);
                                leaderboardtxt.setVisibility(View.VISIBLE);
                                leaderbord_layout.setVisibility(View.VISIBLE);
                                // Only "quiz_result_success" fills and draws the leaderboard rows.
                                if (status.equals("quiz_result_success")) {

                                    DisplayLeaderBoard(resultBean);

                                } else {
                                    singleTonMethods.alert(getString(R.string.tryAgain), true);
                                }
                            }


                        } catch (Exception e) {
                            Log.d(TAG_Exception, e.toString());
                        }

                        // Covers the success path and a null body, since neither dismisses the
                        // progress dialog earlier.
                        if (customeProgressDialog.isShowing())
                            customeProgressDialog.dismiss();

                    } else if (response.code() == 0) {

                        // Code 0 gets the no-connection text; tapping retries the submission.
                        customeProgressDialog.dismiss();
                        dialogg = new Dialog(QuizActivity.this, android.R.style.Theme_Light);
                        dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogg.setCancelable(false);
                        dialogg.setCanceledOnTouchOutside(false);
                        dialogg.setContentView(R.layout.connection_ui);
                        dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView favoritetextview = (TextView) dialogg.findViewById(R.id.favoritetextview);
                        LinearLayout connectionlayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                        favoritetextview.setText(R.string.noInternetConnection);
                        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                        favoritetextview.setTypeface(tf);
                        dialogg.show();
                        connectionlayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogg.dismiss();
                                QuizResult();

                            }
                        });
                    } else {
                        // Other HTTP codes get the server-error text and the same retry.
                        customeProgressDialog.dismiss();
                        dialogg = new Dialog(QuizActivity.this, android.R.style.Theme_Light);
                        dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogg.setCancelable(false);
                        dialogg.setCanceledOnTouchOutside(false);
                        dialogg.setContentView(R.layout.connection_ui);
                        dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView favoritetextview = (TextView) dialogg.findViewById(R.id.favoritetextview);
                        LinearLayout connectionlayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                        favoritetextview.setText(R.string.serverError);
                        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                        favoritetextview.setTypeface(tf);
                        dialogg.show();
                        connectionlayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogg.dismiss();
                                QuizResult();

                            }
                        });
                    }


                }

                @Override
                public void onFailure(Call<QuizLeaderBoardResult> call, Throwable t) {
                    customeProgressDialog.dismiss();
                    dialogg = new Dialog(QuizActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView favoritetextview = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout connectionlayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    favoritetextview.setText(R.string.serverError);
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    favoritetextview.setTypeface(tf);
                    dialogg.show();
                    connectionlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogg.dismiss();
                            QuizResult();

                        }
                    });
                }
            });
        } catch (Exception e) {
            Log.d(TAG_Exception, e.toString());
        }


    }

    /**
     * Draws the rows gathered by whichever overload ran last, using leaderSize as the count.
     */
    public void DisplayLeaderBoard() {
        DynamicViewNames(leaderSize);
    }

    /**
     * Appends up to ten rows to top10_layout without removing earlier ones. Each row holds a name
     * cell weighted 0.80, a one-pixel vertical separator and a rank cell weighted 0.20. The user's
     * row is coloured header_color with white text, and the others are white with black text.
     */
    public void DynamicViewNames(int size) {


        // Both limits apply: a size of 25 draws rows 0 to 9, and a size of 3 draws rows 0 to 2.
        for (int i = 0; i < 10 && i < size; i++) {

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);


            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            // The width of 0 with a weight lets the row split its width 80 to 20;
            // TableRow.LayoutParams extends LinearLayout.LayoutParams, so ll_parent honours the
            // weights.
            TableRow.LayoutParams params3 = new TableRow.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.80f);
            TableRow.LayoutParams params4 = new TableRow.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.20f);

            LinearLayout ll_parent = new LinearLayout(mContext);
            ll_parent.setLayoutParams(params1);
            ll_parent.setOrientation(LinearLayout.HORIZONTAL);
            ll_parent.setGravity(Gravity.CENTER);
            ll_parent.setBackgroundColor(getResources().getColor(R.color.white));

            //create font from asset
            Typeface dynamicfont = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");


            //Dynamic Names TextView
            TextView dynamic_nametxt = new TextView(mContext);
            dynamic_nametxt.setLayoutParams(params3);
            dynamic_nametxt.setPadding(15, 15, 15, 15);
            dynamic_nametxt.setTextSize(14);
            dynamic_nametxt.setBackgroundColor(getResources().getColor(R.color.header_color));
            dynamic_nametxt.setTypeface(dynamicfont);
            if (userPosition == i) {
                // Only the user's row shows the score, for example a name followed by a new line
                // and "(You have scored 6 out of 8)".
                dynamic_nametxt.setText(nameList.get(i) + "\n" + "(You have scored " + scorelist.get(i) + " out of 8)");
            } else {
                dynamic_nametxt.setText(nameList.get(i));
            }

            //Dynamic Rank TextView
            LinearLayout sep = new LinearLayout(mContext);
            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
                    1,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            sep.setLayoutParams(params5);

            TextView dynamic_ranktxt = new TextView(mContext);
            dynamic_ranktxt.setLayoutParams(params4);
            dynamic_ranktxt.setPadding(15, 15, 15, 15);
            dynamic_ranktxt.setTextSize(14);
            dynamic_ranktxt.setBackgroundColor(getResources().getColor(R.color.header_color));
            dynamic_ranktxt.setTypeface(dynamicfont);
            dynamic_ranktxt.setGravity(Gravity.CENTER);
            dynamic_ranktxt.setText(rankList.get(i));
            // The highlight inverts the separator colour too: white on the user's header_color
            // row, and header_color on the white rows.
            if (userPosition == i) {

                ll_parent.setBackgroundColor(getResources().getColor(R.color.header_color));
                dynamic_nametxt.setTextColor(getResources().getColor(R.color.white));
                sep.setBackgroundColor(getResources().getColor(R.color.white));
                dynamic_ranktxt.setTextColor(getResources().getColor(R.color.white));

            } else {
                dynamic_nametxt.setBackgroundColor(getResources().getColor(R.color.white));
                dynamic_ranktxt.setBackgroundColor(getResources().getColor(R.color.white));
                ll_parent.setBackgroundColor(getResources().getColor(R.color.white));
                dynamic_nametxt.setTextColor(getResources().getColor(R.color.black));
                sep.setBackgroundColor(getResources().getColor(R.color.header_color));
                dynamic_ranktxt.setTextColor(getResources().getColor(R.color.black));

            }

            //Dynamic Separators
            LinearLayout layout_separator = new LinearLayout(mContext);
            layout_separator.setLayoutParams(params2);
            layout_separator.setBackgroundColor(getResources().getColor(R.color.white));


            ll_parent.addView(dynamic_nametxt);
            ll_parent.addView(sep);
            ll_parent.addView(dynamic_ranktxt);

            // Separators go only before rows after the first, so three rows get two separators.
            if (i > 0)
                top10_layout.addView(layout_separator);
            top10_layout.addView(ll_parent);

        }

        // Example: with userPosition 14, only rows 0 to 9 are drawn above, and this extra row
        // shows nameList and rankList at 14.
        if (userPosition >= 10) {
            greater10_layout.setVisibility(View.VISIBLE);
            greater10_layout.setBackgroundColor(getResources().getColor(R.color.header_color));
            greater10_name.setTextColor(getResources().getColor(R.color.white));
            greater10_sep.setBackgroundColor(getResources().getColor(R.color.white));
            greater10_rank.setTextColor(getResources().getColor(R.color.white));
            greater10_name.setText(nameList.get(userPosition));
            greater10_rank.setText(rankList.get(userPosition));

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, passing true to the shared
        // helper.
        singleTonMethods.onResumed(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // System.gc only asks for a collection, and the runtime may ignore it.
            System.gc();
        } catch (Exception exc) {
            Log.d("EXc", exc.toString());
        }
    }

    /**
     * Shows the question at index. The order matters: OptionSelection(0) clears the previous pick
     * but enables submit, so setSubmitEnabled(false) must come after it, and the options are
     * unlocked last. An index past the lists throws, and the catch only logs it.
     */
    public void DisplayQuestion() {
        try {
            OptionSelection(0);
            question_textView.setText(questionList.get(index));
            option1_btn.setText(optionsList1.get(index));
            option2_btn.setText(optionsList2.get(index));
            option3_btn.setText(optionsList3.get(index));
            option4_btn.setText(optionsList4.get(index));
            setSubmitEnabled(false);
            setOptionsEnabled(true);


        } catch (Exception e) {
            Log.d("EXc", e.toString());
        }
    }

    /**
     * Keeps the submit button's enabled state and its background colour in step: roundbuttonBg
     * when enabled, grey when disabled.
     */
    public void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            submit_btn.setEnabled(true);
            submit_btn.setBackgroundColor(getResources().getColor(R.color.roundbuttonBg));
        } else {
            submit_btn.setEnabled(false);
            submit_btn.setBackgroundColor(getResources().getColor(R.color.grey));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onStop() {
        try {
            // Closes a progress dialog that is still open when the activity stops.
            if (customeProgressDialog.isShowing()) {
                customeProgressDialog.dismiss();
            }
        } catch (Exception exc) {
            Log.e("Exception", "onStop: ", exc);
        }
        super.onStop();
    }


    @Override
    public void onBackPressed() {

    }



}
