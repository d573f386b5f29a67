/*
 * Shows a competitor's welcome screen. It fills text views from the launching Intent's extras,
 * such as personal details, the test window, the number of parts and flags. It then fetches the
 * competitor's chosen parts with a Volley GET request and lists them in a RecyclerView. Two
 * dialogs let the user request edits to personal data or change the selected parts. Each one
 * submits through an AsyncTask that calls a web-service class on a background thread, then reads
 * the outcome from the static ErrorID and ErrorMessage fields of ConnectionResult. The extras must
 * be read before the request URL is completed, because the URL ends with C_ID.
 */
package com.fendatra.finalmos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;
import com.fendatra.finalmos.adapters.PartsRecyclerViewAdapter;
import com.fendatra.finalmos.classes.DatePickerFragment;
import com.fendatra.finalmos.classes.Parts;
import com.fendatra.finalmos.webServiceClasses.CallWebServiceUpdateComData;
import com.fendatra.finalmos.webServiceClasses.CallWebServiceUpdateParts;
import com.fendatra.finalmos.webServiceClasses.ConnectionResult;
import com.fendatra.finalmos.webServiceClasses.WebServiceBaseLink;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the date-set callback so that onDateSet can write a picked date into the edit
 * dialog's birth-date field.
 */
public class WelcomActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private PartsRecyclerViewAdapter partsRecyclerViewAdapter;
    private List<Parts> partsList;
    private Parts parts;
    private RequestQueue requestQueue;
    private StringRequest request;
    private Button btnStartTest, btnEdtParts;
    /**
     * Ends with "C_ID=" until onCreate appends the competitor id read from the Intent.
     */
    private String URL = WebServiceBaseLink.getWebServiceBaseLink() + "/Com_Part?C_ID=";

    private TextView txtName,txtAdd,txtDoB,txtNatID,txtTel1,txtTel2,txtStart,txtEnd,txtIsPay;
    /**
     * Each of these is overwritten in txtViews by the matching Intent extra, so the empty initial
     * values only matter before that call.
     */
    private String rules = "",C_ID="",C_Name="",C_Address="",C_DateOfBirth="",C_NationalID="",
            C_Tel1 = "",C_Tel2="", CY_IsPay = "";

    private String G_Start = "", G_End = "";

    private String flag = "";
    /**
     * Number of quarters the competitor is tested in, kept as text ("1" to "4"). It hides the
     * parts-edit button when it is "4" and is compared with the number of ticked boxes in the
     * parts dialog.
     */
    private String NoParts = "";

    private TextView textViewRulesTxtLogin;

    private EditText editTextName, editTextAddress;
    private TextView editTextDoB;
    private TextInputLayout textInputLayoutNatID, textInputLayoutTel1, textInputLayoutTel2;
    /**
     * Snapshot of the edit dialog's inputs taken by register and read later by UpdateComDataTask
     * on its background thread.
     */
    private String upName,upAddress,upDoB,upNatID,upTel1,upTel2;

    private TextView txtUrPart;
    private CheckBox checkBoxPartOne,checkBoxPartTwo,checkBoxPartThree,checkBoxPartFour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);

        getSupportActionBar().hide();

        // Must run before the URL is built on the next line, because it is what assigns C_ID.
        txtViews();

        URL = URL + C_ID;
        partsList = new ArrayList<>();
        progressBar = findViewById(R.id.progressParts);
        recyclerView = findViewById(R.id.parts_recycler);
        // Starts the asynchronous parts fetch; the progress bar stays visible until either
        // listener hides it.
        jsonRequest();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Calendar months are zero-based, the same as the month DatePicker passes in, so the value
        // can be set directly.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Locale.US keeps the formatted digits ASCII whatever the device language, giving a fixed
        // yyyy-MM-dd string.
        String currentDateString = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
        editTextDoB.setText(currentDateString);
    }

    private void txtViews(){
        C_ID = getIntent().getStringExtra("C_ID");
        C_Name = getIntent().getStringExtra("C_Name");
        C_Address = getIntent().getStringExtra("C_Address");
        C_DateOfBirth = getIntent().getStringExtra("C_DateOfBirth");
        C_NationalID = getIntent().getStringExtra("C_NationalID");
        C_Tel1 = getIntent().getStringExtra("C_Tel1");
        C_Tel2 = getIntent().getStringExtra("C_Tel2");
        CY_IsPay = getIntent().getStringExtra("CY_IsPay");
        txtIsPay = findViewById(R.id.false_pay);

        // Only the exact text "False" reveals the unpaid notice; any other value leaves the view
        // at its layout visibility.
        if(CY_IsPay.equals("False")){
            txtIsPay.setVisibility(View.VISIBLE);
        }

        G_Start = getIntent().getStringExtra("G_Start");
        G_End = getIntent().getStringExtra("G_End");
        NoParts = getIntent().getStringExtra("NoParts");

        txtStart = findViewById(R.id.txt_Test_DateTime);

        try{
            // Expected form: "MM/dd/yyyy time AM/PM"
            String[] words=G_Start.split(" ");
            String[] words_2=G_End.split(" ");

            String inputPattern = "MM/dd/yyyy";
            // MMMM prints the full month name in the device's default locale, because neither
            // formatter is given a Locale.
            String outputPattern = "dd MMMM yyyy";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            // If the date part does not match MM/dd/yyyy, parse throws, the catch below swallows
            // it and txtStart keeps its layout text.
            Date date = inputFormat.parse(words[0]);
            String str = outputFormat.format(date);

            // The label shows the reformatted date, then the start time, then the end time taken
            // from G_End, each on its own line.
            txtStart.setText("تاريخ انعقاد الاختبار الخاص بكم\n" + str + "\nفي الفترة من\n" + words[1] + words[2] + "\nحتى\n" + words_2[1] + words_2[2]);
        }catch (ParseException e){

        }

        txtName = findViewById(R.id.comNAME);
        txtName.setText(C_Name);

        txtAdd = findViewById(R.id.txtView_CompAddress);
        txtAdd.setText(C_Address);

        txtDoB = findViewById(R.id.txtView_CompDoB);
        txtDoB.setText(C_DateOfBirth);

        txtNatID = findViewById(R.id.txtView_CompNatID);
        txtNatID.setText(C_NationalID);

        txtTel1 = findViewById(R.id.txtView_CompTel1);
        txtTel1.setText(C_Tel1);

        txtTel2 = findViewById(R.id.txtView_CompTel2);
        txtTel2.setText(C_Tel2);

        // The fifteen numbered rules are appended to the empty field and shown in rulesTxtLogin
        // below.
        rules += "1- أيها الحافظ الكريم .. اعلم أنك حافظ لكتاب الله عز وجل .. ونسأل الله أن يجعلك من أهل القرآن الذين هم أهل الله وخاصته .. وذلك شرف عظيم .. في الوقت ذاته تبعة عظيمة .. ومسؤولية جسيمة.\n" +
                "2- يجب أن تكون قدوة لغيرك في كل صفات الخير والإيمان وأن تعلم أن الله عز وجل مطلع عليك ويراك في كل أحوالك. \n" +

                "3- هذه المسابقة ما هي إلا نوع من التنافس في الخير حتى يُحفَظ كتاب الله عز وجل على مر الأزمان، ويجب أن يكون التنافس فيها شريفا خالصا من أي شبهة أو ضغائن أو حرص على أي شىء من حطام الدنيا.\n" +

                "4- التكريم الأكبر لك أيها الحافظ ليس في فوزك بالمسابقة .. إنما في رضا الله عز وجل عليك في الدنيا والآخر ونيل الدرجات العلى من الجنة.\n" +

                "5- نود أن نرى منك بل ويرى منك كل الخلق حسن الخلق الذي يليق بأهل القرآن حتى لو جهل أحد عليك أو أغلظ لك في القول حتى تكون نموذجا ودليلا وإماما للناس بأقوالك وأفعالك.\n" +

                "6- آثرنا أن نجعل هذه المسابقة إلكترونية وكل في مكانه حتى يعلم جميع الناس قدر أخلاق وإيمان أهل القرآن وأنهم ليسوا بحاجة لمراقب ولا شهيد عليهم، فإياك أن تستعين بأحد وأنت تؤدي الاختبار، أو أن تفتح المصحف وتنظر فيه لتجيب على الأسئلة، أو أن تقوم بالبحث في برامج القرآن لمعرفة الإجابة.\n" +

                "7- في الوقت ذاته حتى نطمئن لاختيار من يستحق الفوز وبعد هذا الاختبار الإلكتروني سوف يتم جمع أعلى المتسابقين في الدرجات لعرضهم على لجنة تقوم بتقييمهم والنظر في مدى استحقاقهم ومن سوف يتم اختيار الأوائل.\n" +

                "8- قم بقراءة الأسئلة سريعا والإجابة عليها قبل أن ينتهي الوقت المخصص واعلم بأن أي سؤال تجيبه سوف يتم اعتماده حتى لو لم تجيب على بعض الأسئلة الأخرى.\n" +

                "9- لا تنس قراءة القسم قبل الاختبار وتأكيد إنهائك للاختبار فور انتهائك من الإجابة.\n" +

                "10- يمكنك الاستعانة بموقع المتشابهات التي أنتجته مؤسسة المثال حتى تقوم بتثبيت حفظك ولا سيما مواضع المتشابهات.\n" +

                "11- يمكنك القيام بحل الاختبار التجريبي لمعرفة طريقة الاختبار وكيف سيكون، علما بأن الأسئلة فيه ليست معتمدة في الاختبار الحقيقي، وإنما هي تعريف بطريقة الامتحان.\n" +

                "12- اعلم أن قاعدة البيانات بها آلاف الأسئلة ويتم اختيار أسئلة لكل متسابق بحسب مستواه وبطريقة عشوائية حتى نحقق العدالة في مستوى الأسئلة، وهذا يدل أن تكرار الامتحان بشكل عام للمتسابقين أمر لن يكون، فلا تهتم بأي أسئلة كانت من نصيب صديق لك ولو كان في نفس مستواك.\n" +

                "13- نرجو من جموع الحفظة أن يكونوا عونا ودعما لإدارة الدار في إنجاح تلك المنظومة حتى تتمكن من تطويرها وتطويعها في خدمة كتاب الله عز وجل وأهله.\n" +

                "14- في حال وجود أي خطأ أو عطل طارئ لك يرجى سرعة التواصل مع إدارة الدار.\n" +

                "15- وأخيرا .. اعلم أنك بإخلاصك في كل أحوالك فائز حتى وإن لم تكن من أوائل المسابقة، ورُب فائز في المسابقة ليس له عند الله نصيب من الأجر، فاجعل مرضاة الله عز وجل غايتك.";

        rules += "\n" +
                "ترجو مؤسسة المثال التوفيق لجميع الحفظة والحافظات";


        textViewRulesTxtLogin = findViewById(R.id.rulesTxtLogin);
        textViewRulesTxtLogin.setText(rules);

        btnEdtParts = findViewById(R.id.btnEdtParts);

        // With four check boxes and a required count of four, the only valid selection is all of
        // them, so the edit button is removed.
        if(NoParts.equals("4")){
            btnEdtParts.setVisibility(View.GONE);
        }


        btnStartTest = findViewById(R.id.startExam);

        // The start-exam button is shown only when the "flag" extra is exactly "True"; otherwise
        // it keeps its layout visibility.
        if(getIntent().getStringExtra("flag").equals("True")){
            btnStartTest.setVisibility(View.VISIBLE);
        }

    }

    private void jsonRequest(){

        // Expects a JSON object whose "parts" array holds objects with "Name" and "DeskName". Each
        // object becomes a Parts(Name, DeskName) entry in the list.
        request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing so the spinner disappears even when the body is not valid
                // JSON.
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("parts");

                    int ln = jsonArray.length();

                    for (int i = 0 ; i<ln ; i++){

                        JSONObject object = jsonArray.getJSONObject(i);
                        String Name = object.getString("Name");
                        String Level = object.getString("DeskName");

                        parts = new Parts(Name,Level);
                        // The list is only appended to, never cleared. It starts empty because
                        // jsonRequest runs once per onCreate, and a restart after a parts update
                        // builds a new activity.
                        partsList.add(parts);

                    }

                    // The adapter is attached only after the whole array is read. On a
                    // JSONException the trace is printed and no adapter is set, so the list stays
                    // blank.
                    setupRecyclerView(partsList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Any Volley failure, not only loss of connectivity, shows this
                // ask-to-check-the-internet toast.
                Toast.makeText(WelcomActivity.this, "تأكد من اتصالك بالانترنت من فضلك", Toast.LENGTH_LONG).show();
            }
        });

        // The queue is kept in a field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    private void setupRecyclerView(List<Parts> partList) {
        partsRecyclerViewAdapter = new PartsRecyclerViewAdapter(WelcomActivity.this , partList);
        // Gives the list a vertical linear layout and binds the parsed parts through the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(WelcomActivity.this));
        recyclerView.setAdapter(partsRecyclerViewAdapter);
    }


    /**
     * Public with a single View parameter, the form an XML android:onClick attribute needs. Only
     * C_ID and C_Name are forwarded to InsertSwear.
     */
    public void startExam(View view) {
        Intent intent= new Intent(WelcomActivity.this, InsertSwear.class);
        intent.putExtra("C_ID", C_ID);
        intent.putExtra("C_Name", C_Name);
        startActivity(intent);
    }

    public void edtData(View view) {
        showEditDataDialog();
    }

    /**
     * Builds the personal-data edit dialog. Its input views are stored in activity fields so that
     * onDateSet, the validators and register can reach them, and each call rebinds those fields to
     * the new dialog.
     */
    private void showEditDataDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(WelcomActivity.this);
        builder.setTitle("طلب تعديل البيانات الشخصية");

        LayoutInflater inflater = this.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.layout_dialog_update_data_users, null);


        editTextName = dialogLayout.findViewById(R.id.edtTextEdtNameComp);

        editTextAddress = dialogLayout.findViewById(R.id.edtTextEdtAddressComp);

        // Holds the placeholder "تعديل تاريخ الميلاد" until a date is picked. Both the empty-form
        // check and register treat that text as "no change".
        editTextDoB = dialogLayout.findViewById(R.id.edtTextEdtDoB);
        editTextDoB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment datePicker = new DatePickerFragment();
                datePicker.show(getSupportFragmentManager(), "date picker");
            }
        });

        textInputLayoutNatID = dialogLayout.findViewById(R.id.edtTextEdtNationalID);

        textInputLayoutTel1 = dialogLayout.findViewById(R.id.edtTextEdtTel1);

        textInputLayoutTel2 = dialogLayout.findViewById(R.id.edtTextEdtTel2);


        builder.setView(dialogLayout);
        builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // An empty listener still makes the builder create the positive button; its real click
        // handler is installed after show().
        builder.setPositiveButton("تسجيل", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog , int which){
            }
        });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();


        // Replace the positive button handler so the dialog stays open when validation fails
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // getButton only returns the button once the dialog has been shown, so this must follow
        // show(). Setting a View listener here stops the default auto-dismiss.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The non-short-circuit | makes all three validators run on every tap, so each
                // field shows or clears its own error at once. With ||, later fields would keep
                // stale errors.
                if(!validateNatID() | !validateTel1() | !validateTel2() ){
                    return;
                }
                else{
                    // Blocks the submit only when nothing was entered: name and address empty,
                    // birth date still the placeholder, and all three text inputs empty. Any one
                    // filled field lets the request go through.
                    if(editTextName.getText().toString().isEmpty() && editTextAddress.getText().toString().isEmpty() && editTextDoB.getText().toString().equals("تعديل تاريخ الميلاد")
                            && textInputLayoutNatID.getEditText().getText().toString().isEmpty() && textInputLayoutTel1.getEditText().getText().toString().isEmpty()
                            && textInputLayoutTel2.getEditText().getText().toString().isEmpty() ){

                        Toast.makeText(WelcomActivity.this,"من فضلك قم بتعديل بيان واحد على الأقل", Toast.LENGTH_SHORT).show();

                    }else
                    {
                        // register reads the dialog's views, so it runs before the dialog is
                        // dismissed.
                        register();
                        alertDialog.dismiss();
                    }
                }
            }
        });

    }

    private void showPartsDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(WelcomActivity.this);

        LayoutInflater inflater = this.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.layout_dialog_update_parts_row, null);

        txtUrPart = dialogLayout.findViewById(R.id.txtView_PartName);

        // Only "1", "2" and "3" get a prompt; for any other value the label keeps its layout text.
        if(NoParts.equals("1")){
            txtUrPart.setText("مستوى ربع القرآن\n\nمن فضلك قم باختيار [ربع واحد فقط] للاختبار فيه");
        }else{
            if(NoParts.equals("2")){
                txtUrPart.setText("مستوى نصف القرآن\n\nمن فضلك قم باختيار [[ربعين فقط]] للاختبار فيهما");
            }
            else if(NoParts.equals("3")){
                txtUrPart.setText("مستوى ثلاثة أرباع القرآن\n\nمن فضلك قم باختيار [[[ثلاثة أرباع فقط]]] للاختبار فيهم");
            }
        }

        checkBoxPartOne = dialogLayout.findViewById(R.id.partOneEdtChkBx);
        checkBoxPartTwo = dialogLayout.findViewById(R.id.partTwoEdtChkBx);
        checkBoxPartThree = dialogLayout.findViewById(R.id.partThreeEdtChkBx);
        checkBoxPartFour = dialogLayout.findViewById(R.id.partFourEdtChkBx);


        builder.setView(dialogLayout);
        builder.setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.setPositiveButton("اعتماد", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog , int which){
            }
        });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();


        // Replace the positive button handler so the dialog stays open when the selection count is wrong
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The array order matches parts one to four, so index i stands for part i+1 in the
                // count and in the encoding below.
                boolean[] checkBoxStatus = { checkBoxPartOne.isChecked(),
                        checkBoxPartTwo.isChecked(),
                        checkBoxPartThree.isChecked(),
                        checkBoxPartFour.isChecked()
                };

                int counter=0;

                for(int i=0;i<4;i++) {
                    if (checkBoxStatus[i]) {
                        counter++;
                    }
                }

                // A wrong count shows a toast and leaves the dialog open. For example, NoParts "2"
                // with three boxes ticked gives counter 3, which does not match. The final else
                // covers "3" and any other value.
                if (counter != Integer.parseInt(NoParts)){
                    if(NoParts.equals("1")){
                        Toast.makeText(WelcomActivity.this,"من فضلك قم باختيار ربع واحد فقط",Toast.LENGTH_SHORT).show();
                    }else{
                        if(NoParts.equals("2")){
                            Toast.makeText(WelcomActivity.this,"من فضلك قم باختيار ربعين فقط",Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(WelcomActivity.this,"من فقط قم باختيار ثلاثة أرباع فقط",Toast.LENGTH_SHORT).show();
                        }
                    }

                }else{
                    // Selected parts encoded as e.g. "1Q3Q"
                    String noParts  = "";

                    // Ticked parts are written in order as number plus "Q". For example, boxes one
                    // and three give "1Q3Q".
                    for(int i=0;i<4;i++) {
                        if (checkBoxStatus[i]) {
                            noParts += (i+1) + "Q";
                        }
                    }

                        // The dialog is not dismissed here; on success the task finishes and
                        // relaunches the whole activity.
                        new UpdatePartsTask(C_ID,noParts).execute();

                }


            }
        });

    }

    /**
     * Copies the inputs into fields before the task starts. The placeholder birth-date text is
     * sent as an empty string, and any field left empty is sent empty.
     */
    public void register() {
        upName = editTextName.getText().toString();
        upAddress = editTextAddress.getText().toString();
        upDoB = editTextDoB.getText().toString();
        if(upDoB.equals("تعديل تاريخ الميلاد"))
            upDoB = "";
        upNatID = textInputLayoutNatID.getEditText().getText().toString();
        upTel1 = textInputLayoutTel1.getEditText().getText().toString();
        upTel2 = textInputLayoutTel2.getEditText().getText().toString();
        new UpdateComDataTask().execute();
    }

    /**
     * Shows a non-cancelable progress dialog, sends the edits through EditDataUserAnd off the UI
     * thread, and returns ConnectionResult.ErrorMessage. onPostExecute then branches on the static
     * ConnectionResult.ErrorID.
     */
    class UpdateComDataTask extends AsyncTask<String, String, String> {

        /**
         * Created when the task is constructed, which happens on the UI thread in register.
         */
        private ProgressDialog dialog = new ProgressDialog(WelcomActivity.this);

        public UpdateComDataTask() {

        }
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("انتظر من فضلك");
            dialog.setCancelable(false);
            dialog.show();
        }

        protected String doInBackground(String... params) {

            CallWebServiceUpdateComData callWebServiceUpdateComData = new CallWebServiceUpdateComData();
            callWebServiceUpdateComData.EditDataUserAnd(C_ID,upName,upAddress,upDoB,upNatID,upTel1,upTel2);

            return ConnectionResult.ErrorMessage;

        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            dialog.dismiss();

            // ErrorID 240 takes the success branch. Any other value shows the message string
            // returned from doInBackground.
            if(ConnectionResult.ErrorID == 240){
                Toast.makeText(WelcomActivity.this , "تم إرسال طلب التعديلات بنجاح" , Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(WelcomActivity.this , string , Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * Only length is checked, so an empty field passes and means "no change". For example, 16
     * characters fails and shows the error, while 15 passes and clears it.
     */
    public Boolean validateTel1(){
        String value = textInputLayoutTel1.getEditText().getText().toString();

        if(value.length() > 15){
            textInputLayoutTel1.setError("من فضلك ادخل رقم التليفون صحيحًا");
            return false;
        }
        else{
            textInputLayoutTel1.setError(null);
            return true;
        }
    }

    public Boolean validateTel2(){
        String value = textInputLayoutTel2.getEditText().getText().toString();

        if(value.length() > 15){
            textInputLayoutTel2.setError("من فضلك ادخل رقم التليفون صحيحًا");
            return false;
        }
        else{
            textInputLayoutTel2.setError(null);
            return true;
        }
    }

    /**
     * Same length-only rule as the phone checks, with a limit of 14 characters instead of 15.
     */
    public Boolean validateNatID(){
        String value = textInputLayoutNatID.getEditText().getText().toString();

        if(value.length() > 14){
            textInputLayoutNatID.setError("من فضلك ادخل الرقم القومي صحيحًا");
            return false;
        }
        else{
            textInputLayoutNatID.setError(null);
            return true;
        }
    }

    /**
     * Sends the encoded part selection for one competitor id, both passed in through the
     * constructor rather than execute's params.
     */
    class UpdatePartsTask extends AsyncTask<String, String, String> {

        private ProgressDialog dialog = new ProgressDialog(WelcomActivity.this);
        private String noParts,comId;

        public UpdatePartsTask(String comId,String noParts) {
            this.comId = comId;
            this.noParts = noParts;
        }
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("انتظر من فضلك");
            dialog.setCancelable(false);
            dialog.show();
        }

        protected String doInBackground(String... params) {

            CallWebServiceUpdateParts callWebServiceUpdateParts = new CallWebServiceUpdateParts();
            callWebServiceUpdateParts.UpdateParts(comId,noParts);
            // Returns the message from the shared static ConnectionResult, which holds whatever
            // the UpdateParts call just left there.
            return ConnectionResult.ErrorMessage;

        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            dialog.dismiss();

            // ErrorID 24 counts as success here. finish() followed by startActivity(getIntent())
            // relaunches the screen with the same extras, so onCreate fetches the updated parts
            // list again.
            if(ConnectionResult.ErrorID == 24){
                Toast.makeText(WelcomActivity.this , "تم التعديل بنجاح" , Toast.LENGTH_LONG).show();
                finish();
                startActivity(getIntent());
            }
            else {
                Toast.makeText(WelcomActivity.this , string , Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * XML click handler for the edit-parts button; it simply opens the parts dialog.
     */
    public void edtParts(View view) {
        showPartsDialog();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue that jsonRequest created in onCreate, so queued requests are no longer
        // processed once the activity is destroyed.
        requestQueue.stop();
    }
}
