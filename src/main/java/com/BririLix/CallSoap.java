/*
 * Wraps four parameterless SOAP 1.2 operations on one endpoint, each built the same way: a request
 * named after the operation, an envelope in .NET mode, and an HTTP transport posting to
 * SOAP_ADDRESS with the matching action. Each method returns its result as text and never throws:
 * any failure, including a SOAP fault, comes back as the exception's toString, so callers must
 * tell data from error text by inspecting the string. A new transport is created per call, so
 * instances hold nothing but constants.
 */
package com.BririLix;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CallSoap {

    public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    public final String SOAP_ADDRESS = "http://soap-service.example/SugamService.asmx";

    public final String SOAP_ACTION_GetCategary = "http://tempuri.org/GetCategary";
    public final String METHOD_NAME_GetCategary = "GetCategary";
    public final String SOAP_ACTION_GetMenuItem = "http://tempuri.org/GetMenuItem";
    public final String METHOD_NAME_GetMenuItem = "GetMenuItem";

    /**
     * The Java method GetNewItem calls the remote operation GetHomeMenuItem; the action and the
     * method name must stay paired.
     */
    public final String SOAP_ACTION_GetNewItem = "http://tempuri.org/GetHomeMenuItem";
    public final String METHOD_NAME_GetNewItem = "GetHomeMenuItem";
    public final String SOAP_ACTION_GetAboutUsItem = "http://tempuri.org/GetAboutUsItem";
    public final String METHOD_NAME_GetAboutUsItem = "GetAboutUsItem";


    public String GetCategary()
    {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, METHOD_NAME_GetCategary);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        // dotNet mode adjusts how ksoap2 serializes the request for .NET-hosted services such as
        // this .asmx endpoint.
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;

        try
        {
            androidHttpTransport.call(SOAP_ACTION_GetCategary, soapEnvelope);
            // getResponse yields the single result value, which the activity wraps and parses as a
            // JSON array.
            response = soapEnvelope.getResponse();

        }
        catch (Exception e)
        {
            // toString gives the class name, a colon and the message, e.g.
            // java.net.SocketTimeoutException: ..., the form the activity matches by prefix.
            response = e.toString();
        }

        // Both paths end as a String, so success and failure share one return type.
        return response.toString();
    }
    public String GetMenuItem(){
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, METHOD_NAME_GetMenuItem);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;

        try
        {
            androidHttpTransport.call(SOAP_ACTION_GetMenuItem, soapEnvelope);
            response = soapEnvelope.getResponse();

        }
        catch (Exception e)
        {
            response = e.toString();
        }

        return response.toString();

    }
    public String GetNewItem()
    {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, METHOD_NAME_GetNewItem);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;

        try
        {
            androidHttpTransport.call(SOAP_ACTION_GetNewItem, soapEnvelope);
            response = soapEnvelope.getResponse();

        }
        catch (Exception e)
        {
            response = e.toString();
        }

        return response.toString();
    }
    public String GetAboutUsItem()
    {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, METHOD_NAME_GetAboutUsItem);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
        Object response;

        try
        {
            androidHttpTransport.call(SOAP_ACTION_GetAboutUsItem, soapEnvelope);
            response = soapEnvelope.getResponse();

        }
        catch (Exception e)
        {
            response = e.toString();
        }

        return response.toString();
    }
}
