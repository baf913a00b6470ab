/*
 * Shows one scanned code's text, either after a scan or from history, with actions on it.
 * onCreateView takes the text from the fragment arguments and tries to read a vCard from it. If
 * that works, the contact layout is used and filled by initViewEkle. Otherwise the plain layout is
 * used and initViewEkle's counterpart, initView, wires share, open-in-browser, copy and back. The
 * contact layout lists the parsed fields, and its add button opens the system new-contact screen
 * prefilled with them. Each path stops the shared scanner camera through KarekodHelper, and back
 * removes the fragment through the same helper.
 */
package tr.gov.dorvonia.ibbkarekod.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.result.VCardResultParser;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.io.text.VCardReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tr.gov.dorvonia.ibbkarekod.KarekodHelper;
import tr.gov.dorvonia.ibbkarekod.R;
import tr.gov.dorvonia.ibbkarekod.utils.AndroidCustomFieldScribe;
import tr.gov.dorvonia.ibbkarekod.utils.ContactOperations;

public class BarcodeDetailFragment extends Fragment {

    /**
     * The scanned text. It is set by the constructor, read again from the arguments in
     * onCreateView, and used by every click handler.
     */
    private String result;
    /**
     * Root of the layout chosen in onCreateView. The init methods look up their widgets in it, so
     * it must hold the matching layout before they run.
     */
    private View view;
    private Button btnShare;
    private Button btnOpenLink;
    private Button btnCopyLink;
    private ImageButton btnBack;
    private Button btnKisiEkle;
    private TextView txtresult;
    /**
     * Leaves result unset; onCreateView takes it from the arguments bundle instead.
     */
    public  BarcodeDetailFragment() {
    }
    /**
     * The result is also kept in the fragment's arguments, so an instance that the system rebuilds
     * through the no-argument constructor reads it back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public BarcodeDetailFragment(String result) {
        this.result = result;
        Bundle arguments = new Bundle();
        arguments.putString("result", result);
        setArguments(arguments);
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reading from the arguments rather than the field keeps the text when the fragment is
        // rebuilt. It needs a bundle holding the "result" key.
        result = getArguments().getString("result");
        // This first inflate is only kept when reading the vCard throws; otherwise one of the
        // branches below replaces it.
        view = inflater.inflate(R.layout.karekod_fragment_barcode_detail, container,
                false);

        try {
            VCardReader reader = new VCardReader(result);
            reader.registerScribe(new AndroidCustomFieldScribe());
            ContactOperations contactOperations = new ContactOperations(getActivity(), "Phone",
                    "com.motorola.android.buacontactadapter");
            VCard vCard = new VCard();
            // readNext returns null when the text holds no vCard, so a plain URL or word goes to
            // the plain layout. This reader only decides the layout, because initViewEkle parses
            // the text again with a reader of its own.
            if(reader.readNext() != null)
            {
                view = inflater.inflate(R.layout.karekod_fragment_barcode_detail_kisi_ekle, container,
                        false);
                initViewEkle(reader);
            }
            else {
                view = inflater.inflate(R.layout.karekod_fragment_barcode_detail, container,
                        false);
                initView();
            }
        }catch (IOException ex) {
            // On a read failure neither init method runs, so the first layout shows without text
            // or button handlers.
            ex.printStackTrace();

        }
        txtresult = (TextView) view.findViewById(R.id.txtScanResult);
        // Stops the camera of the scanner view held by KarekodHelper while this screen is shown.
        KarekodHelper.getInstance().getmScannerView().stopCamera();
        return view;
    }


    /**
     * Fills the plain layout with the raw text and wires its four buttons. It needs view to hold
     * the plain layout, since it looks up that layout's ids.
     */
    public void initView() {
         txtresult = (TextView) view.findViewById(R.id.txtScanResult);
        txtresult.setText(result);
        btnShare = (Button) view.findViewById(R.id.btnShare);
        btnOpenLink = (Button) view.findViewById(R.id.btnOpenLink);
        btnCopyLink = (Button) view.findViewById(R.id.btnCopylink);
        btnBack = (ImageButton) view.findViewById(R.id.btnBack);


        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND with type text/plain lets the user pick any app that accepts shared
                // text.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, result);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }

        });

        btnOpenLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (result.startsWith("http://")
                        || result.startsWith("https://"))
                {
                    openLink(result);
                }else if (result.startsWith("www."))
                {
                    openLink("http://"+result);
                }else {
                    Toast.makeText(getActivity(), "Tarayıcıda açılmak için uygun değil",
                            Toast.LENGTH_LONG).show();
                }
            }

        });
        btnCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the whole scanned text on the system clipboard, replacing what was there,
                // then confirms with a toast.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", result);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(),"Kopyalanmıştır.",Toast.LENGTH_LONG).show();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KarekodHelper.getInstance().removeFragment(getActivity());
            }
        });
    }

    public void init() {
        txtresult = (TextView) view.findViewById(R.id.txtScanResult);

        VCardResultParser resultParser = new VCardResultParser();
        VCard vCard = Ezvcard.parse(result).first();
        String name = vCard.getFormattedName().getValue();
        String family = vCard.getStructuredName().getFamily();
        String mail = vCard.getEmails().get(0).getValue();
        String tel = vCard.getTelephoneNumbers().get(0).getText();
        String adres = vCard.getAddresses().toString();
        String url = vCard.getUrls().toString();

        btnKisiEkle = (Button) view.findViewById(R.id.btnEkle);
        btnBack = (ImageButton) view.findViewById(R.id.btnBack);
    }

    /**
     * Fills the contact layout. It parses result with a new reader and collects the given and
     * family name, the phone numbers by type, the first email, first address and first URL. It
     * appends the found ones to the text view, then wires the add and back buttons.
     */
    public void initViewEkle(VCardReader reader) {
        // Null marks a field the vCard lacks; both the display and the add button test these for
        // null.
        String name = null;
        String family = null;
        String mail = null;
        String adres = null;
        String url = null;
        // allTel keeps every number in card order for display. phone, cep, is and faks each hold
        // the last number seen of home, cell, work and fax type.
        List<String> allTel = null;
        String phone =null;
        String cep =null;
        String is =null;
        String faks = null;

        try {

            VCardReader reader_ = new VCardReader(result);
            reader_.registerScribe(new AndroidCustomFieldScribe());
            ContactOperations contactOperations = new ContactOperations(getActivity(), "Phone",
                    "com.motorola.android.buacontactadapter");
            VCard vCard_ = new VCard();
            // Only the first vCard in the text is used.
            VCard vCard = reader_.readNext();
            if(vCard != null)
            {
                // Contact Name
                if(vCard.getStructuredName() != null && vCard.getStructuredName().getGiven() != null)
                    name = vCard.getStructuredName().getGiven();
                if (vCard.getStructuredName() != null && vCard.getStructuredName().getFamily() != null)
                    family = vCard.getStructuredName().getFamily();
                // Contact Tel
                if (vCard.getTelephoneNumbers().size() > 0) {
                    // allTel is created only when at least one number exists, so a card without
                    // phones leaves it null, not empty.
                    allTel = new ArrayList<>();
                    for (int i = 0; i < vCard.getTelephoneNumbers().size(); i++) {
                        allTel.add(vCard.getTelephoneNumbers().get(i).getText());
                        // A number with no type counts as a home number. Later numbers
                        // overwrite earlier ones, so the last match of each type wins.
                        if (vCard.getTelephoneNumbers().get(i).getParameters().getTypes().isEmpty()){
                            phone = vCard.getTelephoneNumbers().get(i).getText();
                        }
                        // One number can carry several types and set several fields; for example,
                        // TYPE=WORK,FAX sets both is and faks.
                        if(vCard.getTelephoneNumbers().get(i).getParameters().size() >0){
                            for (int j =0;j<vCard.getTelephoneNumbers().get(i).getParameters().getTypes().size();j++){
                                // Every type is checked, in any case. An empty type is treated as
                                // home.
                                String tipi = vCard.getTelephoneNumbers().get(i).getParameters().getTypes().get(j);
                                if(tipi.equals("")||tipi.equalsIgnoreCase("HOME")){
                                    phone = vCard.getTelephoneNumbers().get(i).getText();
                                }
                                if(tipi.equalsIgnoreCase("CELL")){
                                    cep = vCard.getTelephoneNumbers().get(i).getText();
                                }
                                if(tipi.equalsIgnoreCase("WORK")){
                                    is = vCard.getTelephoneNumbers().get(i).getText();
                                }
                                if(tipi.equalsIgnoreCase("FAX")){
                                    faks = vCard.getTelephoneNumbers().get(i).getText();
                                }
                            }

                        }
                    }
                }
                // Contact Mail
                if(vCard.getEmails().size() > 0)
                    mail = vCard.getEmails().get(0).getValue();
                // Contact Addres
                if(vCard.getAddresses().size() > 0) {
                    // Joins the first address's street, locality, region, postal code and country
                    // in that order, each followed by one space, skipping null parts. For example,
                    // street "Main 1" and country "TR" give "Main 1 TR ".
                    adres = "";
                    String a = " ";
                    if(vCard.getAddresses().get(0).getStreetAddress() != null)
                        adres = vCard.getAddresses().get(0).getStreetAddress() + a;
                    if(vCard.getAddresses().get(0).getLocality() != null)
                        adres = adres + vCard.getAddresses().get(0).getLocality() + a;
                    if(vCard.getAddresses().get(0).getRegion() != null)
                        adres = adres + vCard.getAddresses().get(0).getRegion() + a;
                    if(vCard.getAddresses().get(0).getPostalCode() != null)
                        adres = adres + vCard.getAddresses().get(0).getPostalCode() + a;
                    if(vCard.getAddresses().get(0).getCountry() != null)
                        adres = adres + vCard.getAddresses().get(0).getCountry() + a;
                    // When every part was null the empty string becomes null, so no address line
                    // is displayed.
                    if(adres.isEmpty())
                        adres = null;
                }
                // Contact Not
                if(vCard.getUrls().size() > 0)
                    url = vCard.getUrls().get(0).getValue();
            }



        } catch (IOException e) {
            // On a read failure all fields stay null, so nothing is appended and the add button
            // opens the insert screen with no name or numbers.
            e.printStackTrace();
        }

        // append adds after whatever text the view already holds; each line reads "label : value".
        txtresult = (TextView) view.findViewById(R.id.txtScanResult);
        if(name != null){
            txtresult.append("Adı : "+name+"\n");
        }
        if(family != null){
            txtresult.append("Soyadı : "+family+"\n");
        }
        if(allTel != null){
            if(allTel.size() >0){
                // Every non-empty number is listed in card order. Home, cell and work get no extra
                // line, while fax also gets its own line below.
                for(int s =0; s<allTel.size();s++){
                    if(!TextUtils.isEmpty(allTel.get(s))){
                        txtresult.append("Tel : "+allTel.get(s)+"\n");
                    }
                }
            }
        }
        if(faks != null){
            txtresult.append("Fax No : "+faks+"\n");
        }
        if(mail != null){
            txtresult.append("Mail : "+mail+"\n");
        }
        if(adres != null){
            txtresult.append("Adres : "+adres+"\n");
        }
        if(!TextUtils.isEmpty(url)){
            txtresult.append("Url : "+url+"\n");
        }

        btnKisiEkle = (Button) view.findViewById(R.id.btnEkle);
        btnBack = (ImageButton) view.findViewById(R.id.btnBack);
        // Final copies let the anonymous click listener capture the values parsed above.
        final String finalName = name;
        final String finalFamily = family;
        final String finalMail = mail;
        final String finalUrl = url;
        final List<String> finalAllTel = allTel;
        final String finalPhone = phone;
        final String finalCep = cep;
        final String finalIs = is;
        final String finalFaks = faks;
        final String finalAdres = adres;
        btnKisiEkle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // ACTION_INSERT with the contacts content type opens the system new-contact
                    // screen prefilled from the extras, where the user still confirms.
                    Intent intent = new Intent(Intent.ACTION_INSERT);

                    intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                    // A missing part is left out of the name.
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, finalName == null ? finalFamily
                            : finalFamily == null ? finalName : finalName+" "+finalFamily);
                    ArrayList<ContentValues> data = new ArrayList<ContentValues>();

                    // Cell goes in the primary phone slot as mobile, home in the secondary slot,
                    // and work in the tertiary slot. Fax has no slot of its own, so it is sent as
                    // a data row of type work fax. The extras are keyed by slot, so each pass of
                    // the loop writes the same values again.
                    if (finalAllTel != null){
                        if (finalAllTel.size()>0){
                            for (int j =0;j<finalAllTel.size();j++){
                                if(finalPhone != null){
                                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, finalPhone);
                                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                                }
                                if(finalCep != null){
                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE,finalCep);
                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                                }

                                if(finalIs != null){
                                    intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, finalIs);
                                    intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE,ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                                }

                                if(finalFaks != null){
                                    ArrayList<ContentValues> fax_data = new ArrayList<>();
                                    ContentValues fax_row = new ContentValues();
                                    fax_row.put(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                                    fax_row.put(ContactsContract.CommonDataKinds.Phone.NUMBER,finalFaks);
                                    fax_row.put(ContactsContract.CommonDataKinds.Phone.TYPE,ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
                                    fax_data.add(fax_row);
                                    // Insert.DATA takes a list of ContentValues rows, each naming
                                    // its MIME type; here the list holds only the fax row.
                                    intent.putExtra(ContactsContract.Intents.Insert.DATA, fax_data);
                                }

                            }
                        }
                    }


                    // Email and postal are put even when null, while the URL goes into the notes
                    // field only when present.
                    intent.putExtra(ContactsContract.Intents.Insert.EMAIL, finalMail);
                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL, finalAdres);
                    if (finalUrl != null){
                        intent.putExtra(ContactsContract.Intents.Insert.NOTES, finalUrl);
                    }

                    startActivity(intent);


            }

        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KarekodHelper.getInstance().removeFragment(getActivity());
            }
        });
    }

    private void openLink(String link){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(browserIntent);
    }
}
