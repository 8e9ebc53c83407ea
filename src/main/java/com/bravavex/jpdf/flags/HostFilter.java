package com.bravavex.jpdf.flags;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

public final class HostFilter {

	private static ArrayList addresses = null;
	
	private static final String[] strings = {
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern()
	};

	private HostFilter() { }

	public static final void load() {
		ArrayList list = addresses;
		if (list != null)
			return;
		addresses = new ArrayList();
		loadInterfaceAddresses();
		addLocalHost();
	}

	public static String getExternalAddress() {
		for (int i = 0; i < addresses.size(); i++) {
			String address = ((InetAddress)
				addresses.get(i)).getHostAddress();
			if (!address.equals(strings[0])
				&& !address.equals(strings[5]))
				return address;
		}
		return null;
	}

	public static String[] getHostEntries() {
		String[] hosts = null;
		int size = addresses.size();
		if (size <= 0)
			return hosts;
		hosts = new String[addresses.size()];
		for (int i = addresses.size() - 1; i >= 0; i--) {
			InetAddress address = (InetAddress) addresses.get(i);
			hosts[i] = new StringBuffer()
				.append(address.getHostName()).append(strings[6])
				.append(address.getHostAddress()).toString();
		}
		return hosts;
	}

	public static String getAddressAt(int index) {
		if (index < 0)
			return null;
		return index < addresses.size()
			? ((InetAddress)
				addresses.get(index)).getHostAddress()
			: null;
	}

	public static int getCount() {
		return addresses.size();
	}

	/**
	 * Checks if the specified host is one of the local host's names.  The host
	 * must equal a known local host name and start with a known local short
	 * name.  The number of differing addresses registered under the full name
	 * and under the short name must be equal and may not exceed
	 * aliasMinScore, and no address of the domain may occur ipAliasMinScore
	 * times or more among the addresses outside of it.
	 * 
	 * @param host the host to check
	 * @param aliasMinScore the highest accepted alias count
	 * @param ipAliasMinScore the highest accepted IP alias count
	 * @return true if the host matches
	 */
	public static boolean matchesHost(String host,
		int aliasMinScore, int ipAliasMinScore) {
		ArrayList aHosts = new ArrayList(addresses.size());
		ArrayList iHosts = new ArrayList(addresses.size());
		int status = partitionByDomain(host, aHosts, iHosts);
		if (status == 1) {
			try {
				addAddress(InetAddress.getByName(host));
				
				// Update lists
				aHosts.clear();
				iHosts.clear();
				status = partitionByDomain(host, aHosts, iHosts);
			} catch (Exception e) {
				return false;
			}
		}

		boolean isDomain = (status & 2) != 0;
		boolean isSubDomain = (status & 1) != 0;
		if (!isDomain || !isSubDomain)
			return false;

		// Its a domain match - try for matching hosts
		InetAddress address = (InetAddress) aHosts.get(0);
		int aCount = 1, iCount = 1;
		String domainHost = host.toLowerCase();
		String subHost = stripDomain(host);

		// Count aliases with an address other than the first entry's
		for (int i = aHosts.size() - 1; i > 0; i--) {
			InetAddress aHost = (InetAddress) aHosts.get(i);

			// Detect if it is a domain level alias
			if (aHost.getHostName()
				.compareToIgnoreCase(domainHost) == 0
				&& address.getHostAddress().compareTo
					(aHost.getHostAddress())
					!= 0)
				aCount++;

			// Detect if it is a sub domain level alias
			if (aHost.getHostName()
				.compareToIgnoreCase(subHost) == 0
				&& address.getHostAddress().compareTo
					(aHost.getHostAddress())
					!= 0)
				iCount++;
		}
		if (aCount != iCount || aCount > aliasMinScore
			|| iCount > aliasMinScore)
			return false;

		// Count others ip's
		for (int i = 0; i < aHosts.size(); i++) {
			address = (InetAddress) aHosts.get(i);
			int iPCount = 1;

			// Compare it to the entries outside the domain
			for (int j = iHosts.size() - 1; j >= 0; j--) {
				InetAddress iHost = (InetAddress) iHosts.get(j);
				if (address.getHostAddress().compareTo(
					iHost.getHostAddress()) == 0) {
					iPCount++;
				}
			}

			if (iPCount > ipAliasMinScore)
				return false;
		}
		return true;
	}

	public static boolean matchesAnyHost(
		String hosts, int aliasMinScore, int ipAliasMinScore) {
		for (StringTokenizer tk = new StringTokenizer(hosts, strings[1]);
			tk.hasMoreTokens();) {
			String host = tk.nextToken().trim();
			if (matchesHost(host, aliasMinScore, ipAliasMinScore))
				return true;
		}
		return false;
	}

	public static boolean containsHost(String hosts) {
		boolean result;
		for (StringTokenizer tk = new StringTokenizer(hosts, strings[1]);
			tk.hasMoreTokens();) {
			String host = tk.nextToken().trim();
			for (int i = addresses.size() - 1; (i >= 0); i--) {
				result = host.equals(strings[0])
					|| host.equalsIgnoreCase(
						((InetAddress)
							addresses.get(i)).getHostAddress());
				if (result)
					return true;
			}
		}
		return false;
	}

	public static boolean sameSubnet(String local, String remote) {
		byte[] lcAddr = null;
		byte[] remMask = null;
		if (local != null && local.equals(strings[0]))
			return true;
		try {
			lcAddr = InetAddress.getByName(local).getAddress();
			remMask = InetAddress.getByName(remote).getAddress();
		} catch (UnknownHostException e) {
			return false;
		}
		for (int i = addresses.size() - 1; i >= 0; i--) {
			InetAddress address = (InetAddress) addresses.get(i);
			byte[] lcHost = address.getAddress();
			if (matchesMasked(lcAddr, lcHost, remMask))
				return true;
		}
		return false;
	}

	// Compares the first four bytes of both addresses under the mask
	private static boolean matchesMasked(byte[] a, byte[] b, byte[] mask) {
		if (a.length == b.length) {
			if (a.length == mask.length) {
				for (int i = 0; i < 4; i++) {
					byte ba = (byte) (a[i] & mask[i]);
					byte bb = (byte) (b[i] & mask[i]);
					if (ba != bb)
						return false;
				}
				return true;
			}
		}
		return false;
	}
	
	private static String stripDomain(String address) {
		int idx = address.indexOf('.');
		return idx == -1 ? address : address.substring(0, idx);
	}

	/**
	 * Places the local entries in the aHosts Arraylist if their host name
	 * equals the host or their short name is a prefix of the host, and in the
	 * iHosts Arraylist otherwise.
	 * 
	 * @param host the host to check against
	 * @param aHosts container for entries in the same domain
	 * @param iHosts container for entries in another domain
	 * @return bit flags 2=/on/ for an exact host name match, 1=/on/ for a
	 *         short name prefix match
	 */
	private static int partitionByDomain(
		String host, ArrayList aHosts, ArrayList iHosts) {
		boolean isRemoteDomain = false;
		boolean isSubDomain = false;
		String domainHost = host.toLowerCase();
		for (int i = addresses.size() - 1; i >= 0; i--) {
			InetAddress hostAddress = (InetAddress) addresses.get(i);
			String hostName = hostAddress.getHostName().toLowerCase();
			String address = hostAddress.getHostAddress();
			if (hostName.equalsIgnoreCase(strings[1]))
				continue;
			if (address.equals(strings[0]))
				continue;

			// Resolve if it is in the same domain
			String subDomain = stripDomain(hostName);
			if (domainHost.compareTo(hostName) != 0
				&& !domainHost.startsWith(subDomain)) {
				iHosts.add(hostAddress);
				continue;
			}
			aHosts.add(hostAddress);
			isRemoteDomain |= (domainHost.compareTo(hostName)
				== 0);
			isSubDomain |= domainHost.startsWith(subDomain);
		}
		int code = 0;
		code += isRemoteDomain ? 2 : 0;
		code += isSubDomain ? 1 : 0;
		return code;
	}

	private static boolean isValidPair(String hostName, String address) {
		if (hostName == null)
			return false;
		if (hostName.length() == 0)
			return false;
		if (address == null)
			return false;
		if (address.length() == 0)
			return false;
		return true;
	}

	private static boolean addAddress(InetAddress hostAddress) {
		String hostName = hostAddress.getHostName();
		String address = hostAddress.getHostAddress();
		if (!isValidPair(hostName, address))
			return false;
		for (int i = addresses.size() - 1; i >= 0; i--) {
			InetAddress host = (InetAddress) addresses.get(i);
			if (hostName.equalsIgnoreCase(
				host.getHostName())
				&& address.equalsIgnoreCase(
					host.getHostAddress()))
				return false;
		}
		addresses.add(hostAddress);
		return true;
	}

	private static boolean loadInterfaceAddresses() {
		try {
			Class bootstrap = Class.forName(strings[3]);
			Method getInterfaces =
				bootstrap.getMethod(strings[4], null);
			Method getAddresses =
				bootstrap.getMethod(strings[2], null);
			for (Enumeration iFace =
				(Enumeration)
				getInterfaces.invoke(null, null);
				iFace.hasMoreElements();) {
				Object interFace = iFace.nextElement();
				for (Enumeration iAddress =
					(Enumeration)
					getAddresses.invoke(interFace, null);
					iAddress.hasMoreElements();) {
					InetAddress hostAddress = (InetAddress) iAddress.nextElement();
					if (hostAddress == null)
						continue;
					addAddress(hostAddress);

					// Add all other addresses if they exist
					addByHostName(hostAddress.getHostName(), true);
					addByHostAddress(hostAddress.getHostAddress(), true);
				}
			}

			String externalIp = getExternalAddress();
			return externalIp != null;
		} catch (Exception e) {
			return false;
		}
	}

	private static void addByHostName(String hostName, boolean recurse) {
		try {
			InetAddress[] hostCanidates = InetAddress
				.getAllByName(hostName);
			int begin = addresses.size() - 1;
			for (int i = 0; i < hostCanidates.length; i++) {
				addAddress(hostCanidates[i]);
			}

			if (!recurse)
				return;

			// Lookup other aliases for the newly added entries
			if (addresses.size() - 1 != begin) {
				for (int i = addresses.size() - 1; i > begin; i--) {
					InetAddress host = (InetAddress) addresses.get(i);

					// Try for an alias based on the address found
					addByHostAddress(host.getHostAddress(), false);
				}
			}
		} catch (UnknownHostException e) {
		}
	}

	private static void addByHostAddress(String address, boolean recurse) {
		try {
			InetAddress[] hostCanidates = InetAddress
				.getAllByName(address);
			int begin = addresses.size() - 1;
			for (int i = 0; i < hostCanidates.length; i++) {
				addAddress(hostCanidates[i]);
			}

			if (!recurse)
				return;

			// Lookup other aliases for the newly added entries
			if (addresses.size() - 1 != begin) {
				for (int i = addresses.size() - 1; i > begin; i--) {
					InetAddress host = (InetAddress) addresses.get(i);

					// Try for an alias based on the name found
					addByHostName(host.getHostName(), false);
				}
			}
		} catch (UnknownHostException e) {
		}
	}

	private static void addLocalHost() {
		try {
			InetAddress host = InetAddress.getLocalHost();
			addAddress(host);

			// Try for an alias base on the name found
			addByHostName(host.getHostName(), true);

			// Try for an alias based on the address found
			addByHostAddress(host.getHostAddress(), true);
			
			// Add it anyways
			host = InetAddress.getByName(strings[0]);
			addAddress(host);
		} catch (UnknownHostException e) {
		}
	}
}
