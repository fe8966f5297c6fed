/*
 * Sends text strings as single UDP datagrams to one host and port. initialize() resolves the
 * address and opens an unbound socket, send() builds one packet per string, and closeConnection()
 * releases the socket. Errors are logged through MLogger rather than thrown.
 */
package com.norvara.utils;

import com.norvara.logger.MLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class DatagramSocketUtils 
{
	DatagramSocket mDatagramSocket = null;
	
	int mPort = -1;
	InetAddress mIPAddress = null;
	
	public void initialize(int serverPort, String ipAddress)
	{
		MLogger.i(MLogger.MOD_NETWORK, "Initializing Datagram Socket Connection... ServerPort : "+ serverPort+ " IP_Address : " + ipAddress);
		try {
			mPort = serverPort;
			
			// A resolve failure leaves mPort set but mIPAddress null, so later send() calls return
			// without sending.
			mIPAddress = InetAddress.getByName(ipAddress);
			
			mDatagramSocket = new DatagramSocket();
			
			MLogger.i(MLogger.MOD_NETWORK, "Created Datagram Socket successfully");
		} 
		catch (SocketException e) {
			MLogger.dumpException(e);
		} 
		catch (UnknownHostException e) {
			MLogger.dumpException(e);
		}
	}

	public void send(String data)
	{
		// Skips sending when initialize has not succeeded or the text is null or empty.
		if(mPort <= 0 || mIPAddress == null || data == null || data.length() <= 0){
			return;
		}
		try {
			int offset = 0;
			// Encoded with the platform default charset; the whole string goes into one packet.
			byte[] bytes = data.getBytes();
			DatagramPacket datagramPacket = new DatagramPacket(bytes,offset,bytes.length,mIPAddress,mPort);		
			if (mDatagramSocket != null) {
				mDatagramSocket.send(datagramPacket);
			}

		} 
		catch (IOException e) {
			MLogger.dumpException(e);
		}
	}

	public void closeConnection()
	{
		MLogger.i(MLogger.MOD_NETWORK, "Closing Datagram Socket");

		if(mDatagramSocket != null){
			mDatagramSocket.close();
			mDatagramSocket = null;
		}
	}
}
