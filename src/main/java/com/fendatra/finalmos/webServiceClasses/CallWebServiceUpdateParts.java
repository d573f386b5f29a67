/*
 * Posts an UpdateParts SOAP request carrying C_ID and noParts and records the server's
 * ErrorMessage and ErrorID in ConnectionResult. The method returns nothing, so success or failure
 * can only be read from those static fields afterwards.
 */
package com.fendatra.finalmos.webServiceClasses;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class CallWebServiceUpdateParts {

    private static final String URL = WebServiceBaseLink.getWebServiceBaseLink();
    private static final String SOAP_ACTION = "http://tempuri.org/UpdateParts";
    private static final String METHOD_NAME = "UpdateParts";
    private static final String NAMESPACE = "http://tempuri.org/";

    public void UpdateParts(String c_id, String noParts) {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("C_ID", c_id);
        request.addProperty("noParts", noParts);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        // These are set before the try so that, when call or getResponse throws one of the caught
        // exceptions, these are the values the caller sees. printStackTrace is the only other
        // trace of the failure.
        ConnectionResult.ErrorMessage = "تأكد من اتصالك بالانترنت من فضلك";
        ConnectionResult.ErrorID = 0;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject) envelope.getResponse();

            // If the server sends an ErrorID that is not an integer, ErrorMessage has already been
            // updated while ErrorID keeps its preset 0.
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
