/*
 * Shows a contestant the exam oath and rules, records the oath on the server, and then downloads
 * the contestant's questions and opens the exam screen. onCreate builds both texts and the
 * questions URL from the intent extras and wires the checkbox. A checkbox change runs
 * InsertQasamTask, which reads the shared static ConnectionResult fields to decide success and, if
 * so, reveals the start button. startTest runs RetrieveQues, which fetches the JSON and has
 * parseQueJSON rebuild mosQuestionsList and isFound. Only a non-empty list is passed on to Exam.
 */
package com.fendatra.finalmos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fendatra.finalmos.classes.MosQuestions;
import com.fendatra.finalmos.webServiceClasses.CallWebServiceInsertQasam;
import com.fendatra.finalmos.webServiceClasses.ConnectionResult;
import com.fendatra.finalmos.webServiceClasses.RemoteHandler;
import com.fendatra.finalmos.webServiceClasses.WebServiceBaseLink;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsertSwear extends AppCompatActivity {
    private String C_ID;
    private TextView textViewSwearTxt, textViewRulesTxt;
    private CheckBox checkBox;
    private Button btnStartTest;
    /**
     * Only the base part is set here; onCreate appends the id and device, giving for example base
     * + "/GetQuestions?C_ID=17&Device=Android" when C_ID is "17".
     */
    private String URL_START_EXAM = WebServiceBaseLink.getWebServiceBaseLink()+"/GetQuestions?C_ID=";
    private List<MosQuestions> mosQuestionsList;
    /**
     * Written by parseQueJSON and read right after it in RetrieveQues.onPostExecute to choose
     * between the error toast and starting the exam.
     */
    private Boolean isFound = false;
    private String swear = "";
    private String rules = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_swear);
        getSupportActionBar().hide();
        // The same id goes into the questions URL and into the oath request, so both calls refer
        // to one contestant.
        C_ID = getIntent().getStringExtra("C_ID");
        URL_START_EXAM +=C_ID+"&Device=Android";
        mosQuestionsList = new ArrayList<>();
        // The oath is built in three pieces so the contestant's name from the intent can sit
        // between the opening and the closing text.
        swear += "قال رسول الله صلى الله عليه وسلم: \"الكبائر الإشراك بالله وعقوق الوالدين وقتل النفس واليمين الغموس\".\n" +
                "أي تغمس صاحبها في نار جهنم لأنه حلف بالله كاذبا.\n" +
                "يرجى أداء هذا القسم قبل بداية الاختبار وهو من شروط المسابقة\n" +
                "\"أقسم بالله العظيم أني أنا/ ";
        // Contestant name inserted into the oath text
        swear += "\n"+getIntent().getStringExtra("C_Name");
        swear += "\nالذي أؤدي الاختبار الآن بنفسي من غير إشراك لغيري ولا فاتحا للمصحف ولا باحثا في أي وسيلة من وسائل البحث والتصفح\"\n" +
                "والله على ما أقول شهيد";
        rules += "1- أيها الحافظ الكريم .. اعلم أنك حافظ لكتاب الله عز وجل .. ونسأل الله أن يجعلك من أهل القرآن الذين هم أهل الله وخاصته .. وذلك شرف عظيم .. في الوقت ذاته تبعة عظيمة .. ومسؤولية جسيمة.\n" +
                "2- يجب أن تكون قدوة لغيرك في كل صفات الخير والإيمان وأن تعلم أن الله عز وجل مطلع عليك ويراك في كل أحوالك. \n" +
                "3- هذه المسابقة ما هي إلا نوع من التنافس في الخير حتى يُحفَظ كتاب الله عز وجل على مر الأزمان، ويجب أن يكون التنافس فيها شريفا خالصا من أي شبهة أو ضغائن أو حرص على أي شىء من حطام الدنيا.\n" +
                "4- التكريم الأكبر لك أيها الحافظ ليس في فوزك بالمسابقة .. إنما في رضا الله عز وجل عليك في الدنيا والآخر ونيل الدرجات العلى من الجنة.\n" +
                "5- نود أن نرى منك بل ويرى منك كل الخلق حسن الخلق الذي يليق بأهل القرآن حتى لو جهل أحد عليك أو أغلظ لك في القول حتى تكون نموذجا ودليلا وإماما للناس بأقوالك وأفعالك.\n" +
                "6- آثرنا أن نجعل هذه المسابقة إلكترونية وكل في مكانه حتى يعلم جميع الناس قدر أخلاق وإيمان أهل القرآن وأنهم ليسوا بحاجة لمراقب ولا شهيد عليهم، فإياك أن تستعين بأحد وأنت تؤدي الاختبار، أو أن تفتح المصحف وتنظر فيه لتجيب على الأسئلة، أو أن تقوم بالبحث في برامج القرآن لمعرفة الإجابة.\n" +
                "7- في الوقت ذاته حتى نطمئن لاختيار من يستحق الفوز وبعد هذا الاختبار الإلكتروني سوف يتم جمع أعلى المتسابقين في الدرجات لعرضهم على لجنة تقوم بتقييمهم والنظر في مدى استحقاقهم ومن سوف يتم اختيار الأوائل.\n" +
                "8- قم بقراءة الأسئلة سريعا والإجابة عليها قبل أن ينتهي الوقت المخصص واعلم بأن أي سؤال تجيبه سوف يتم اعتماده حتى لو لم تجيب على بعض الأسئلة الأخرى.\n" +
                "9- لا تنس قراءة القسم قبل الاختبار وتأكيد إنهائك للاختبار فور انتهائك من الإجابة.\n" +
                "10- يمكنك الاستعانة بموقع المتشابهات التي أنتجته دار المثال حتى تقوم بتثبيت حفظك ولا سيما مواضع المتشابهات.\n" +
                "11- يمكنك القيام بحل الاختبار التجريبي لمعرفة طريقة الاختبار وكيف سيكون، علما بأن الأسئلة فيه ليست معتمدة في الاختبار الحقيقي، وإنما هي تعريف بطريقة الامتحان.\n" +
                "12- اعلم أن قاعدة البيانات بها آلاف الأسئلة ويتم اختيار أسئلة لكل متسابق بحسب مستواه وبطريقة عشوائية حتى نحقق العدالة في مستوى الأسئلة، وهذا يدل أن تكرار الامتحان بشكل عام للمتسابقين أمر لن يكون، فلا تهتم بأي أسئلة كانت من نصيب صديق لك ولو كان في نفس مستواك.\n" +
                "13- نرجو من جموع الحفظة أن يكونوا عونا ودعما لإدارة الدار في إنجاح تلك المنظومة حتى تتمكن من تطويرها وتطويعها في خدمة كتاب الله عز وجل وأهله.\n" +
                "14- في حال وجود أي خطأ أو عطل طارئ لك يرجى سرعة التواصل مع إدارة الدار.\n" +
                "15- وأخيرا .. اعلم أنك بإخلاصك في كل أحوالك فائز حتى وإن لم تكن من أوائل المسابقة، ورُب فائز في المسابقة ليس له عند الله نصيب من الأجر، فاجعل مرضاة الله عز وجل غايتك.";
        rules += "\nترجو دار المثال التوفيق لجميع الحفظة والحافظات";
        textViewSwearTxt = findViewById(R.id.swearTxt);
        textViewSwearTxt.setText(swear);
        textViewRulesTxt = findViewById(R.id.rulesTxt);
        textViewRulesTxt.setText(rules);
        btnStartTest = findViewById(R.id.btnStartTest);
        checkBox = findViewById(R.id.sureSwear);
        // Any change of the oath checkbox records the oath on the server
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                insert();
            }
        });
    }
    private void parseQueJSON(String result) {
        // Resetting the list and flag first keeps a failed or empty parse from reusing the
        // questions of an earlier call.
        mosQuestionsList = new ArrayList<>();
        isFound = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The response must be an object with a "questions" array; each entry needs all seven
            // string keys or getString throws.
            JSONArray jsonArray = jsonObject.getJSONArray("questions");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String id = object.getString("id");
                String que = object.getString("que");
                String sub = object.getString("sub");
                String cho1 = object.getString("cho1");
                String cho2 = object.getString("cho2");
                String cho3 = object.getString("cho3");
                String cho4 = object.getString("cho4");
                //Set data
                mosQuestionsList.add(new MosQuestions(id, que, sub, cho1, cho2, cho3, cho4));
                // isFound becomes true once at least one question is added. An empty array leaves
                // it false.
                isFound = mosQuestionsList.size() != 0;
            }
        } catch (JSONException e) {
            // A missing key or malformed JSON is only logged. Questions added before the failure
            // stay in the list, so if entry 3 of 5 lacks "cho4", two questions remain and isFound
            // stays true.
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception during parsing is reported to the user as a connection problem.
            Toast.makeText(InsertSwear.this, "تأكد من اتصالك بالانترنت من فضلك", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Takes a View so it fits the click-handler form; the view itself is not used.
     */
    public void startTest(View view) {
        // A new task is created on every call because an AsyncTask instance can be executed only
        // once.
        new RetrieveQues().execute(URL_START_EXAM);
    }
    private void insert() {
        new InsertQasamTask().execute();
    }
    /**
     * Success is not taken from the returned string; onPostExecute checks the static
     * ConnectionResult.ErrorID, which the web service call sets.
     */
    class InsertQasamTask extends AsyncTask<String, String, String> {
        /**
         * The dialog is created when the task is constructed, which happens on the UI thread
         * inside insert().
         */
        private ProgressDialog dialog = new ProgressDialog(InsertSwear.this);
        public  InsertQasamTask(){}
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("انتظر من فضلك");
            // Not cancelable, so the user cannot dismiss the wait dialog while the request is
            // running.
            dialog.setCancelable(false);
            dialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            CallWebServiceInsertQasam service = new CallWebServiceInsertQasam();
            service.InsertQasam(C_ID);
            // The returned message is passed to onPostExecute, but that method does not use it.
            return ConnectionResult.ErrorMessage;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // An ErrorID of 1 counts as a recorded oath; any other value shows the retry toast and
            // leaves the checkbox enabled so the user can try again.
            if (ConnectionResult.ErrorID == 1) {
                Toast.makeText(InsertSwear.this, "تم القسم بنجاح", Toast.LENGTH_LONG).show();
                // Disabling the checkbox stops further toggles from sending the oath again, and
                // showing the button allows the exam to start only after a recorded oath.
                checkBox.setEnabled(false);
                btnStartTest.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(InsertSwear.this, "يوجد مشكلة برجاء المحاولة مرة أخرى", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Downloads the questions for the URL passed as the first parameter, then parses them on the
     * UI thread and navigates to the exam.
     */
    class RetrieveQues extends AsyncTask<String, String, String> {
        private ProgressDialog dialog = new ProgressDialog(InsertSwear.this);
        public RetrieveQues() {

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("انتظر من فضلك");
            dialog.setCancelable(false);
            dialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            // RemoteHandler returns the raw response body as text, which is parsed in
            // onPostExecute.
            return RemoteHandler.getStream(params[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // Parsing must run before the check, since it rewrites both isFound and
            // mosQuestionsList.
            parseQueJSON(result);
            // An empty question array, a failed parse or a failed fetch all show the same
            // connection-check toast and keep the user on this screen.
            if (!isFound){
                Toast.makeText(InsertSwear.this,"تأكد من اتصالك بالانترنت",Toast.LENGTH_LONG).show();
            }else {
                Intent intent = new Intent(InsertSwear.this, Exam.class);
                intent.putExtra("C_ID",C_ID);
                // The list goes to Exam as a serializable extra, so its MosQuestions elements are
                // serialized along with it.
                intent.putExtra("queList", (Serializable) mosQuestionsList);
                startActivity(intent);
            }
        }
    }
}
