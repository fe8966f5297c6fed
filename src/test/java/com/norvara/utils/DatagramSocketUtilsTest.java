/*
 * Checks that DatagramSocketUtils sends text as UDP datagrams to a local receiver, skips empty
 * text and closes its socket.
 */
package com.norvara.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

public class DatagramSocketUtilsTest {

	@Test
	public void sendsDatagramsButNotEmptyOnes() throws Exception {
		// Port 0 lets the system pick a free port, which is read back with getLocalPort.
		DatagramSocket receiver = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		try {
			receiver.setSoTimeout(5000);
			DatagramSocketUtils sender = new DatagramSocketUtils();
			sender.initialize(receiver.getLocalPort(), "127.0.0.1");
			sender.send("");
			sender.send("hello");

			DatagramPacket packet = new DatagramPacket(new byte[64], 64);
			receiver.receive(packet);
			// The empty send produced no datagram, so the first datagram received is "hello".
			assertEquals("hello", new String(packet.getData(), 0, packet.getLength(), "UTF-8"));

			DatagramSocket socket = sender.mDatagramSocket;
			sender.closeConnection();
			assertTrue(socket.isClosed());
		}
		finally {
			receiver.close();
		}
	}
}
