/*
 * Splits characters from a CharSource into PDF tokens: parenthesised literal strings, hex strings,
 * the dictionary markers << and >>, array brackets, and runs of other characters ending at a
 * delimiter or whitespace, with % comments skipped. Peeking relies on reader.mark(1) and reset, so
 * each reset gives back the last character read after the latest mark. One token can be pushed
 * back with setPending and is returned before any further reading. readUntil and copyBytes read
 * raw bytes instead of tokens, and close drops the reader and buffers.
 */
package com.bravavex.jpdf.cache;

import com.bravavex.dialog.CharSource;
import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteStrings;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public class PdfLexer
{

	public PdfLexer(CharSource source)
	{
		buffer = new StringBuffer();
		reader = source;
	}

	public void close()
		throws IOException
	{
		reader.close();
		reader = null;
		buffer = null;
		pending = null;
	}

	/**
	 * Copies bytes into out until the whole terminator has been read, then truncates it off; end
	 * of input first throws, and terminator must hold at least one byte. A mismatched byte equal
	 * to the first terminator byte restarts the match at 1, so "end" in "eend" matches e, restarts
	 * on the second e, then n and d.
	 */
	public void readUntil(ByteArrayBuilder out, byte terminator[])
		throws IOException, PdfException
	{
		int index = 0;
		while(true)
		{
			int i = reader.read();
			if(i == -1)
				throw new PdfException(strings[1] + ByteStrings.asString(terminator) + strings[2]);
			out.append((byte)i);
			if(terminator[index] == i)
			{
				index++;
				if(index >= terminator.length)
				{
					// drop the terminator from the collected bytes
					out.truncate(out.size() - terminator.length);
					return;
				}
			} else
			if(terminator[0] == i)
				index = 1;
			else
				index = 0;
		}
	}

	/**
	 * Appends up to i bytes and stops silently if input ends first; zero or negative i reads
	 * nothing.
	 */
	public void copyBytes(ByteArrayBuilder out, int i)
		throws IOException, PdfException
	{
		int j;
		while(i > 0 && (j = reader.read()) != -1)
		{
			out.append((byte)j);
			i--;
		}
	}

/**
 * A pending token is returned first; otherwise the first character that is neither whitespace nor
 * comment picks the token kind, and null means end of input.
 */
public String readToken()
		throws PdfException, IOException
	{
		if(pending != null)
		{
			String s1 = pending;
			pending = null;
			return s1;
		}
		buffer.setLength(0);
		int first = readSkippingComments();
		if(first == -1)
			return null;
		buffer.append((char)first);

		// 40 is '('; nesting is counted so "(a(b)c)" is one token, an escaped bracket leaves the
		// depth unchanged, an escaped CR, LF or CR LF is dropped, and end of input just ends the
		// token.
		if(first == 40)
		{
			// literal string: track nesting and keep escapes, dropping escaped line breaks
			int depth = 1;
			boolean escaped = false;
			int c;
			while((c = reader.read()) != -1)
			{
				if(escaped)
				{
					if(c == '\r')
					{
						reader.mark(1);
						if(reader.read() != '\n')
							reader.reset();
					} else
					if(c != '\n')
					{
						buffer.append('\\');
						buffer.append((char)c);
					}
					escaped = false;
				} else
				if(c == '\\')
				{
					escaped = true;
				} else
				if(c == '(')
				{
					buffer.append('(');
					depth++;
				} else
				if(c == ')')
				{
					buffer.append(')');
					if(--depth == 0)
						break;
				} else
				{
					buffer.append((char)c);
				}
			}
		} else
		if(first == 60)
		{
			// A second '<' gives "<<"; otherwise it is put back and whitespace is stripped, so
			// "<4a 6B>" becomes "<4a6B>".
			reader.mark(1);
			int c = reader.read();
			if(c == 60)
			{
				buffer.append('<');
				return buffer.toString();
			}
			reader.reset();
			// hex string: collect everything up to '>' except whitespace
			while((c = reader.read()) != 62)
			{
				if(c == -1)
					throw new PdfException(strings[3]);
				if(!isWhitespace((char)c))
					buffer.append((char)c);
			}
			buffer.append('>');
		} else
		if(first == 62)
		{
			// A '>' is accepted only as ">>".
			reader.mark(1);
			int c = reader.read();
			if(c != 62)
			{
				reader.reset();
				throw new PdfException(strings[4]);
			}
			buffer.append('>');
		} else
		if(first == 91 || first == 93)
		{
			// array brackets are single-character tokens
		} else
		{
			// Renewing the mark after each accepted character means reset unreads only the
			// stopping delimiter, so "/Type/Font" yields "/Type" and then "/Font".
			reader.mark(1);
			int c;
			while((c = reader.read()) != -1)
			{
				if(isDelimiter((char)c) || isWhitespace((char)c))
				{
					reader.reset();
					break;
				}
				buffer.append((char)c);
				reader.mark(1);
			}
		}
		return buffer.toString();
	}

	public boolean hasMore()
		throws IOException
	{
		if(pending != null)
			return true;
		// The reset works because readSkippingComments marks just before the character it returns,
		// which readToken then reads again.
		if(readSkippingComments() != -1)
		{
			reader.reset();
			return true;
		}
		return false;
	}

	private boolean isNewline(char c)
	{
		return c == '\r' || c == '\n';
	}

	/**
	 * Braces and '%' are not delimiters, so inside a token they stay part of it.
	 */
	protected boolean isDelimiter(char c)
	{
		return c == '/' || c == '<' || c == '(' || c == '[' || c == '>' || c == ']';
	}

	protected boolean isWhitespace(char c)
	{
		return c == ' ' || isNewline(c) || c == '\t' || c == '\f' || c == 0;
	}

	/**
	 * A second call before readToken overwrites the first token.
	 */
	public void setPending(String token)
	{
		pending = token;
	}

	/**
	 * Only code 32 is skipped, then at most one LF, CR or CR LF is consumed; end of input throws.
	 */
	public void skipWhitespace()
		throws IOException, PdfException
	{
		int i;
		do
		{
			reader.mark(1);
			i = reader.read();
		} while(i == 32);
		switch(i)
		{
		case -1:
			throw new PdfException(strings[0]);

		case 10: // '\n'
			return;

		case 13: // '\r'
			reader.mark(1);
			if(reader.read() != 10)
				reader.reset();
			return;

		default:
			reader.reset();
		}
	}

	/**
	 * End of input is not an error here.
	 */
	public void skipNewlines() throws IOException
	{
		while(true)
		{
			reader.mark(1);
			int i = reader.read();
			if(i == -1 || !isNewline((char)i))
			{
				reader.reset();
				return;
			}
		}
	}

	public void skipSpace()
		throws IOException
	{
		int i;
		reader.mark(1);
		i = reader.read();
		if(i != 32){
		 reader.reset();
		}
	}

	/**
	 * Returns the first non-whitespace, non-comment character or -1, marked so callers can unread
	 * it; 37 is '%', and the line break ending a comment is then skipped as whitespace.
	 */
	protected int readSkippingComments()
		throws IOException
		{
			while(true)
			{
				reader.mark(1);
				int i = reader.read();
				if(i == 37)
				{
					// skip a comment up to the end of the line
					do
					{
						reader.mark(1);
						i = reader.read();
					} while(i != -1 && !isNewline((char)i));
				}
				if(i == -1 || !isWhitespace((char)i))
					return i;
			}
		}

	protected CharSource reader;
	/**
	 * Reused for every token and cleared at the start of readToken.
	 */
	protected StringBuffer buffer;
	protected String pending;
	/**
	 * Index 0 is used by skipWhitespace, 1 and 2 by readUntil, 3 for an unclosed hex string, 4 for
	 * a lone '>'.
	 */
	private static final String strings[];
	
	static 
	{
		
		String as[];
		  
		String as1[] = new String[5];
		String s7;
		
		    // undo the xor applied to the string table
		    char ac[] = ("").toCharArray();
		    for(int i = 0; i < ac.length; i++)
		        ac[i] ^= (i % 5 == 0 ? 27 : i % 5 == 1 ? 31 : i % 5 == 2 ? 20 : i % 5 == 3 ? 49 : 35);
		    as = as1;
		s7 = (new String(ac)).intern();
		as[0] = s7;
		
		char ac2[] = ("").toCharArray();
	    for(int k = 0; k < ac2.length; k++)
	        ac2[k] ^= (k % 5 == 0 ? 27 : k % 5 == 1 ? 31 : k % 5 == 2 ? 20 : k % 5 == 3 ? 49 : 35);

	    as1[1] = (new String(ac2)).intern();
	    char ac3[] = ("").toCharArray();
	    for(int l = 0; l < ac3.length; l++)
	        ac3[l] ^= (l % 5 == 0 ? 27 : l % 5 == 1 ? 31 : l % 5 == 2 ? 20 : l % 5 == 3 ? 49 : 35);

	    as1[2] = (new String(ac3)).intern();
	    char ac4[] = ("").toCharArray();
	    for(int i1 = 0; i1 < ac4.length; i1++)
	        ac4[i1] ^= (i1 % 5 == 0 ? 27 : i1 % 5 == 1 ? 31 : i1 % 5 == 2 ? 20 : i1 % 5 == 3 ? 49 : 35);

	    as1[3] = (new String(ac4)).intern();
	    char ac5[] = ("").toCharArray();
	    for(int j1 = 0; j1 < ac5.length; j1++)
	        ac5[j1] ^= (j1 % 5 == 0 ? 27 : j1 % 5 == 1 ? 31 : j1 % 5 == 2 ? 20 : j1 % 5 == 3 ? 49 : 35);

	    as1[4] = (new String(ac5)).intern();
	    strings = as1;
		
	}
}
