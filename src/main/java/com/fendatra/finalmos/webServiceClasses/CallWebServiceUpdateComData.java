/*
 * Sends the seven given strings to the EditDataUserAnd SOAP operation as one request and stores
 * the server's reply in the static ConnectionResult fields instead of returning it. The request is
 * built, wrapped in a .NET-style SOAP 1.1 envelope and posted, and the reply is read as an object
 * holding ErrorMessage and ErrorID. ConnectionResult is written by each of the call classes in
 * this package, so a later call from any of them replaces this result.
 */
package com.fendatra.finalmos.webServiceClasses;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class CallWebServiceUpdateComData {

    private static final String URL = WebServiceBaseLink.getWebServiceBaseLink();
    private static final String SOAP_ACTION = "http://tempuri.org/EditDataUserAnd";
    private static final String METHOD_NAME = "EditDataUserAnd";
    private static final String NAMESPACE = "http://tempuri.org/";

    public void EditDataUserAnd(String c_id, String name, String address, String dateOfBirth, String nationalId,
                                String tel1, String tel2) {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Every value goes out exactly as the caller passed it, dateOfBirth included, so its
        // format is up to the caller; only the parameter names with their _Edit suffixes are fixed
        // here.
        request.addProperty("C_ID", c_id);
        request.addProperty("C_Name_Edit", name);
        request.addProperty("C_Address_Edit", address);
        request.addProperty("C_DateOfBirth_Edit", dateOfBirth);
        request.addProperty("C_NationalID_Edit", nationalId);
        request.addProperty("C_Tel1_Edit", tel1);
        request.addProperty("C_Tel2_Edit", tel2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        ConnectionResult.ErrorMessage = "تأكد من اتصالك بالانترنت من فضلك";
        ConnectionResult.ErrorID = 0;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject) envelope.getResponse();

            ConnectionResult.ErrorMessage = result.getProperty("ErrorMessage").toString();
            ConnectionResult.ErrorID = Integer.parseInt(result.getProperty("ErrorID").toString());

        } catch (HttpResponseException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
