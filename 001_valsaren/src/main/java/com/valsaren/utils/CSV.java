/*
 * Loads delimited text files, JDBC result sets, database cursors or Array objects into an
 * in-memory table, writes that table or a cursor's rows out as delimited text to a file, a Writer
 * or the system clipboard, and runs one SQL statement per input line with bind values taken from
 * that line's columns. Each row is kept as one byte array holding every column value back to back,
 * paired with an int array of column start offsets. getValueAt, setValueAt and getCsvLine all rely
 * on that pairing and on the shared columns count. For background work, the start overloads copy
 * their arguments into the param fields before the thread starts, and run() picks the job from
 * runParam. The file paths call getFileInformation first, because the lines and columns values it
 * sets size every later buffer and loop.
 */
package com.valsaren.utils;

import com.valsaren.Constants;
import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.FloatingMessageDialog;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.DatabaseVisualiser;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CSV extends ThreadTask {

	/**
	 * Row count: set by getFileInformation and cut to any line limit, or counted as rows are
	 * loaded from a result set or written from a cursor.
	 */
	protected int lines = 0;
	/**
	 * Column count used to size the split buffers and offset arrays; for files it is the widest
	 * line seen by countColumns.
	 */
	protected int columns = 0;
	/**
	 * One byte[] per row holding all column values concatenated with no delimiters or quotes; read
	 * only together with the matching posData entry.
	 */
	protected Vector data;
	/**
	 * One int[] per row giving each column's start offset in the data row; a column ends where the
	 * next one starts and the last ends at the array end, e.g. values "ab","","cde" give bytes
	 * "abcde" and offsets [0,2,2].
	 */
	protected Vector posData;

	/**
	 * The param fields are filled by the start overloads and read by run on the worker thread, so
	 * they must all be set before the thread starts.
	 */
	protected DatabaseCursor paramCursor = null;
	protected CodeEditorPane paramEditor = null;
	protected String paramFilename = null;
	protected String paramDelimiter = null;
	protected String paramFilename2 = null;
	protected String paramDelimiter2 = null;
	protected String paramDescription = null;
	protected String paramSql = null;
	protected boolean paramSupportHeader = false;
	protected boolean paramSelectionSql = false;
	protected int paramCommitCount = 0;

	/**
	 * JDBC statement most recently taken from a cursor, kept so cancel can stop it from another
	 * thread.
	 */
	protected Statement statement = null;
	/**
	 * Selects the job in run: 1 load, 2 save, 3 load a cursor then save to file, 4 SQL per line
	 * written to a file, 5 SQL per line copied to the clipboard, 6 a single test execution.
	 */
	protected int runParam = 0;

	protected DatabaseVisualiser visualiser;

	/**
	 * Leaves data null, so save(Writer) reports an empty table until one of the load methods has
	 * run.
	 */
	public CSV(DatabaseVisualiser visualiser) {
		this.visualiser = visualiser;
		data = null;
		posData = null;
	}

	public CSV (DatabaseVisualiser visualiser, File inputFile, String inputDelimiter, int lineLimit) {
		this(visualiser, inputFile.getPath(), inputDelimiter, lineLimit);
	}

	/**
	 * Loads immediately on the calling thread; a lineLimit of -1 keeps every line.
	 */
	public CSV (DatabaseVisualiser visualiser, String inputFilename, String inputDelimiter, int lineLimit) {
		this(visualiser);
		load(inputFilename, inputDelimiter, lineLimit);
	}

	public int getLineCount() {
		return lines;
	}

	public int getColumnCount() {
		return columns;
	}

	public Statement getSqlStatement() {
		return statement;
	}

	/**
	 * Cancels both the cursor's statement and the statement field, because a job may be working
	 * through either one, then closes the cursor. Any exception is ignored so that cancel itself
	 * never throws.
	 */
	public void cancel() {
		super.cancel();
		try {
			if (getDatabaseCursor() != null) {
				getDatabaseCursor().getSqlStatement().cancel();
			}
			if (getSqlStatement() != null) {
				getSqlStatement().cancel();
			}
			closeDatabaseCursor();
		}
		catch (Exception e) {}
	}

	/**
	 * The progress description shows "," when no delimiter is given; the run goes through job 2
	 * and writes to the named file.
	 */
	public void saveAsThread(DatabaseCursor paramCursor, CodeEditorPane paramEditor, String paramFilename, String paramDelimiter, boolean paramSupportHeader) throws InterruptedException {
		start(2, paramEditor, paramFilename, paramDelimiter, paramCursor, Messages.getString("CSV.SavingCursorToFile_")+paramFilename+Messages.getString("CSV._WithDelimiter_")+(paramDelimiter==null?",":paramDelimiter), paramSupportHeader);
	}

	/**
	 * A null filename sends job 2 to the clipboard overload of save.
	 */
	public void saveAsThread(DatabaseCursor paramCursor, CodeEditorPane paramEditor, String paramDelimiter, boolean paramSupportHeader) throws InterruptedException {
		start(2, paramEditor, null, paramDelimiter, paramCursor, Messages.getString("CSV.SavingCursorToClipboardWithDelimiter_")+(paramDelimiter==null?",":paramDelimiter), paramSupportHeader);
	}

	/**
	 * Copies the arguments and runs this object on a new maximum-priority Thread named after the
	 * description.
	 */
	public synchronized void start(int runParam, CodeEditorPane paramEditor, String paramFilename, String paramDelimiter, DatabaseCursor paramCursor, String paramDescription, boolean paramSupportHeader) throws InterruptedException {
		this.runParam = runParam;
		this.paramFilename = paramFilename;
		this.paramDelimiter = paramDelimiter;
		this.paramCursor = paramCursor;
		this.paramDescription = paramDescription;
		this.paramSupportHeader = paramSupportHeader;
		this.paramEditor = paramEditor;
		ApplicationProperties.displayMessageFlash(Messages.getString("CSV.Background")+paramDescription);
		Thread process = new Thread(this, paramDescription);
		process.setPriority(Thread.MAX_PRIORITY);
		process.start();
	}

	/**
	 * paramCommitCount is set only here, so a direct call to the ten-argument overload reuses
	 * whatever value an earlier run left.
	 */
	public synchronized void start(int runParam, CodeEditorPane paramEditor, String paramDescription, String paramFilename, String paramDelimiter, String paramFilename2, String paramDelimiter2, String paramSql, boolean paramSupportHeader, boolean paramSelectionSql, int paramCommitCount) throws InterruptedException {
		this.paramSelectionSql = paramSelectionSql;
		this.paramCommitCount = paramCommitCount;
		start(runParam, paramEditor, paramDescription, paramFilename, paramDelimiter, paramFilename2, paramDelimiter2, paramSql, paramSupportHeader, paramSelectionSql);
	}

	/**
	 * Sets the fields and then calls start() on this object itself, so run executes on this
	 * object's own thread.
	 */
	public synchronized void start(int runParam, CodeEditorPane paramEditor, String paramDescription, String paramFilename, String paramDelimiter, String paramFilename2, String paramDelimiter2, String paramSql, boolean paramSupportHeader, boolean paramSelectionSql) throws InterruptedException {
		this.runParam = runParam;
		this.paramFilename = paramFilename;
		this.paramDelimiter = paramDelimiter;
		this.paramFilename2 = paramFilename2;
		this.paramDelimiter2 = paramDelimiter2;
		this.paramSql = paramSql;
		this.paramDescription = paramDescription;
		this.paramSupportHeader = paramSupportHeader;
		this.paramSelectionSql = paramSelectionSql;
		this.paramEditor = paramEditor;
		ApplicationProperties.displayMessage(Messages.getString("CSV.StartingThreadFor_")+paramDescription);
		setPriority(MAX_PRIORITY);
		start(); // start the thread
	}

	/**
	 * Marks the task as started, registers it with ApplicationProperties and dispatches on
	 * runParam. An exception escaping a job marks the task cancelled and unsuccessful instead of
	 * reaching threadIsEnding.
	 */
	public void run() {
		try {
			threadIsStarting();
			setThreadDescription(this.paramDescription);
			ApplicationProperties.addProcess(this);
			switch (runParam) {
			case 1:
				if (paramCursor != null) {
					load(paramCursor, paramSupportHeader);
				}
				else {
					load(paramFilename, paramDelimiter);
				}
				break;
			case 2:
				if (paramCursor != null) {
					if (paramFilename != null) {
						save(paramCursor, paramFilename, paramDelimiter, paramSupportHeader);
					}
					else {
						save(paramCursor, paramDelimiter, paramSupportHeader);
					}
				}
				else {
					save(paramFilename, paramDelimiter);
				}
				break;
			case 3:
				load(paramCursor, paramSupportHeader);
				save(paramFilename, paramDelimiter);
				break;
			case 4:
				executeSqlOnCsv(paramEditor, paramFilename, paramDelimiter, paramFilename2, paramDelimiter2, paramSql, paramSupportHeader, paramSelectionSql, paramCommitCount);
				break;
			case 5:
				executeSqlOnCsv(paramEditor, paramFilename, paramDelimiter, paramDelimiter2, paramSql, paramSupportHeader, paramSelectionSql, paramCommitCount);
				break;
			case 6:
				testSqlOnCsv(paramEditor, paramFilename, paramDelimiter, paramSql, paramSupportHeader, paramSelectionSql);
				break;
			}
			threadIsEnding();
		}
		catch (Exception e) {
			setThreadErrorMessage(e.getMessage());
			setThreadProgressString(Messages.getString("CSV.Cancelled"));
			setFinishedSuccessfully(false);
		}
	}

	/**
	 * Counts delimiter occurrences outside quotes and adds one. For example, a,"b,c",d with ","
	 * gives 3, and an empty line gives 1. The comparison runs on the bytes of the default charset.
	 */
	public int countColumns(String line, String delimiter) {
		byte[] lineData = line.getBytes();
		byte[] delimiterB = delimiter.getBytes();
		boolean inQuotes = false;
		int columnCount = 0;
		for (int index = 0; index < lineData.length; index++) {
			if (lineData[index] == '\"') {
				// Outside quotes every quote opens a quoted section. Inside quotes a quote closes
				// it unless it follows a backslash, so an escaped \" stays inside the value.
				if ((!inQuotes) || (index == 0) || (lineData[index-1] != '\\')) {
					inQuotes = !inQuotes;
				}
			}
			else if ((!inQuotes) && (lineData[index] == delimiterB[0])) {
				boolean delimiterFound = true;
				// For a multi-byte delimiter the following bytes must all match. The index is not
				// moved past a match, so overlapping matches are counted separately.
				for (int delimiterIndex = 1; delimiterIndex < delimiterB.length; delimiterIndex++) {
					if (index+delimiterIndex >= lineData.length || lineData[index+delimiterIndex] != delimiterB[delimiterIndex]) {
						delimiterFound = false;
					}
				}
				if (delimiterFound) {
					columnCount++;
				}
			}
		}
		return columnCount+1;
	}

	/**
	 * Splits one line into buffer1, one value per slot, decoding quotes as it goes. buffer1 must
	 * have a slot for every delimiter plus one, or the store overflows the array. Slots past the
	 * last value stay null. For example, 1,"x,y", with "," gives ["1","x,y",""].
	 */
	protected void storeLine(String[] buffer1, String line, String delimiter) {
		byte[] bytes1 = line.getBytes();
		byte[] bytes2 = delimiter.getBytes();
		byte[] buffer2 = new byte[bytes1.length];
		boolean inQuotes = false;
		int buffer2Pos = 0;
		int buffer1Pos = 0;
		// Clears the previous line's values so that a shorter line does not leave stale entries
		// behind.
		for (int a = 0; a < buffer1.length; a++) {
			buffer1[a] = null;
		}
		for (int a = 0; a < bytes1.length; a++) {
			// A backslash directly before a quote is dropped and the quote is kept literally,
			// whether or not it is inside quotes; this reads the form that outputCsvString writes.
			if ((bytes1[a] == '\\') && (a != bytes1.length - 1) && (bytes1[a+1] == '\"')) {
				a++;
				buffer2[buffer2Pos++] = bytes1[a];
			}
			else if (bytes1[a] == '\"') {
				// Inside quotes, a quote followed by another quote stands for one literal quote,
				// which is the form getCsvText writes. So "ab""c" yields ab"c.
				if ((inQuotes) && ((a != 0) && (bytes1[a-1] == '\\') || ((a != bytes1.length-1) && (bytes1[a+1] == '\"')))) {
					a++;
					buffer2[buffer2Pos++] = bytes1[a];
				}
				else {
					inQuotes = !inQuotes;
				}
			}
			else if ((!inQuotes) && (bytes1[a] == bytes2[0])) {
				// a partial delimiter match is dropped from the value
				boolean delimiterFound = true;
				for (int b = 1; b < bytes2.length; b++) {
					if (a+b >= bytes1.length || bytes1[a+b] != bytes2[b]) {
						delimiterFound = false;
					}
				}
				if (delimiterFound) {
					// Jumps past the remaining delimiter bytes; the loop's own increment consumes
					// the last one.
					a = a + bytes2.length - 1;
					buffer1[buffer1Pos++] = buffer2Pos == 0 ? "" : new String(buffer2, 0, buffer2Pos);
					buffer2Pos = 0;
				}
			}
			else {
				buffer2[buffer2Pos++] = bytes1[a];
			}
		}
		// The text after the last delimiter is always stored, so a line ending in a delimiter gets
		// a trailing "" value.
		buffer1[buffer1Pos++] = buffer2Pos == 0 ? "" : new String(buffer2, 0, buffer2Pos);
	}

	public void load(String paramFilename, String paramDelimiter) {
		load(paramFilename, paramDelimiter, -1);
	}

	/**
	 * Makes two passes over the file: getFileInformation counts lines and the widest column count,
	 * then the file is reopened and each line is split and packed. Any error is shown in a dialog
	 * instead of being thrown.
	 */
	public void load(String paramFilename, String paramDelimiter, int paramLineLimit) {
		ApplicationProperties.displayMessage(Messages.getString("CSV.ExaminingInputFile"));
		if (paramDelimiter == null) paramDelimiter = ",";
		LineNumberReader input = null;
		try {
			getFileInformation(new FileReader(new File(paramFilename)), paramDelimiter);
			input = new LineNumberReader(new FileReader(new File(paramFilename)));
			// Initial capacity is the counted line count, and each growth step adds 1000 elements.
			data = new Vector(lines, 1000);
			posData = new Vector(lines, 1000);
			String[] columnValues = new String[columns];
			// Trims only when a real limit is set. With limit 2 on a 10-line file only the first
			// two lines are read.
			if ((lines > paramLineLimit) && (paramLineLimit != -1)) {
				lines = paramLineLimit;
			}
			int lineCount = 0;
			while ((lineCount < lines) && !cancelled) {
				// Updates the status every 32 lines: at lineCount 0, 32, 64 and so on.
				if ((lineCount & 31) == 0) {
					ApplicationProperties.displayMessageFlash(Messages.getString("CSV.Loading_")+(lineCount+1)+Messages.getString("CSV._Records"), Color.white);
				}
				storeLine(columnValues, input.readLine(), paramDelimiter);
				int[] columnPosValues = new int[columns];
				for (int a = 0; a < columns; a++) {
					// Each offset is the previous offset plus the previous value's byte length,
					// with null counting as 0; "ab", null, "cde" gives [0,2,2].
					columnPosValues[a] = a == 0 ? 0 : columnPosValues[a-1] + (columnValues[a-1] == null ? 0 : columnValues[a-1].getBytes().length);
				}
				// Total row size is the last offset plus the last value's length, which is 5 for
				// the example above.
				byte[] byteData = new byte[columnPosValues[columns - 1] + (columnValues[columns - 1] == null ? 0 : columnValues[columns - 1].getBytes().length)];
				for (int a = 0; a < columns; a++) {
					if ((columnValues[a] != null) && (columnValues[a].length() != 0)) {
						System.arraycopy(columnValues[a].getBytes(), 0, byteData, columnPosValues[a], columnValues[a] == null ? 0 : columnValues[a].getBytes().length);
					}
				}
				data.add(byteData);
				posData.add(columnPosValues);
				lineCount++;
			}
			ApplicationProperties.displayMessageFlash(lines+Messages.getString("CSV._RecordsSampled"), Color.white);
		}
		catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
		}
		finally {
			if (input != null) {
				try {
					input.close();
				}
				catch (Exception e) {}
			}
		}
	}

	/**
	 * Builds the same byte/offset layout from an Array of row Arrays. The column count comes from
	 * the first row, and an empty array gives zero rows and zero columns.
	 */
	public void load(Array array) {
		try {
			lines = array.length();
			columns = lines == 0 ? 0 : ((Array)array.getElement(0)).length();
			data = new Vector(lines, 1000);
			posData = new Vector(lines, 1000);
			for (int lineCount = 0; (lineCount < lines) && !cancelled; lineCount++) {
				Array arrayLine = (Array)array.getElement(lineCount);
				int[] columnPosValues = new int[columns];
				for (int a = 0; a < columns; a++) {
					// Offsets here use toString().length(), a character count, while the copy
					// below uses getBytes().
					columnPosValues[a] = a == 0 ? 0 : columnPosValues[a-1] + (arrayLine.getElement(a-1) == null ? 0 : arrayLine.getElement(a-1).toString().length());
				}
				byte[] byteData = new byte[columnPosValues[columns - 1] + (arrayLine.getElement(columns - 1) == null ? 0 : arrayLine.getElement(columns - 1).toString().length())];
				for (int a = 0; a < columns; a++) {
					if ((arrayLine.getElement(a) != null) && (arrayLine.getElement(a).toString().length() != 0)) {
						System.arraycopy(arrayLine.getElement(a).toString().getBytes(), 0, byteData, columnPosValues[a], arrayLine.getElement(a) == null ? 0 : arrayLine.getElement(a).toString().length());
					}
				}
				data.add(byteData);
				posData.add(columnPosValues);
			}
		}
		catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
		}
	}

	/**
	 * Reads the whole reader once to count lines and find the widest line by countColumns, shows
	 * both counts, and closes the reader.
	 */
	public void getFileInformation (Reader reader, String delimiter) throws FileNotFoundException, IOException {
		String nextLine;
		int currentColumnCount;
		int maxColumns = 0;
		LineNumberReader lineReader = new LineNumberReader(reader);
		if (delimiter == null) delimiter = ",";
		nextLine = lineReader.readLine();
		while (nextLine != null) {
			// Adds to the lines field as it stands rather than resetting it, so the result is the
			// file's line count only when lines starts at zero.
			lines++;
			currentColumnCount = countColumns(nextLine, delimiter);
			if (currentColumnCount > maxColumns) {
				maxColumns = currentColumnCount;
			}
			nextLine = lineReader.readLine();
		}
		columns = maxColumns;
		ApplicationProperties.displaySmallMessage1(columns+Messages.getString("CSV._Columns"));
		ApplicationProperties.displaySmallMessage2(lines+Messages.getString("CSV._Records"));
		lineReader.close();
	}

	/**
	 * Prepares one value for text output. null becomes "", and a value containing the delimiter or
	 * a quote is wrapped in quotes with each inner quote doubled.
	 */
	public String getCsvText (String inputText, String delimiter) {
		String outputText = inputText;
		if (inputText == null) {
			outputText = "";
		}
		else {
			// With an empty delimiter String.indexOf returns 0, so every non-null value gets
			// quoted.
			int delimiterPos = inputText.indexOf(delimiter);
			int quotePos = inputText.indexOf('\"');
			if ((delimiterPos != -1) || (quotePos != -1)) {
				StringBuffer buffer = new StringBuffer(inputText.length() + 10);
				buffer.append("\"");
				buffer.append(inputText);
				buffer.append("\"");
				if (quotePos != -1) {
					// Scans only between the added outer quotes. insert(a++) places the extra
					// quote and steps over the pair: "a"b" becomes "a""b" and the scan continues
					// at b.
					for (int a = 1; a < buffer.length()-1; a++) {
						if (buffer.charAt(a) == '\"') {
							buffer.insert(a++, '\"');
						}
					}
				}
				outputText = buffer.toString();
			}
		}
		return outputText;
	}

	/**
	 * Decodes the bytes from this column's offset up to the next column's offset, or to the end of
	 * the row for the last column.
	 */
	public String getValueAt (int row, int col) {
		return new String((byte[])data.elementAt(row), ((int[])posData.elementAt(row))[col], col == columns - 1 ? ((byte[])data.elementAt(row)).length - ((int[])posData.elementAt(row))[col]: ((int[])posData.elementAt(row))[col+1] - ((int[])posData.elementAt(row))[col]);
	}

	/**
	 * Rebuilds the row array with the new value spliced in and shifts the later offsets by the
	 * size difference. Example: "abcde" with offsets [0,2,2] and "XYZ" set in column 0 becomes
	 * "XYZcde" with offsets [0,3,3].
	 */
	public void setValueAt (String newValue, int row, int col) {
		byte[] oldData = (byte[])data.elementAt(row);
		int[] pos = (int[])posData.elementAt(row);
		int oldLength = (col == columns - 1 ? oldData.length: pos[col+1]) - pos[col];
		int newLength = newValue.length();
		int diff = newLength - oldLength;
		byte[] newData = new byte[oldData.length + diff];
		int newA = 0;
		for (int a = 0; a < pos[col]; a++) {
			newData[newA++] = oldData[a];
		}
		for (int a = 0; a < newLength; a++) {
			// Each char is cast to one byte, so newLength counts chars and only the low 8 bits of
			// each are kept.
			newData[newA++] = (byte)newValue.charAt(a);
		}
		if (col < columns - 1) {
			for (int a = pos[col+1]; a < oldData.length; a++) {
				newData[newA++] = oldData[a];
			}
		}
		data.setElementAt(newData, row);
		// Updates the offsets array already stored in posData in place, so no setElementAt is
		// needed for it.
		for (int a = col+1; a < pos.length; a++) {
			pos[a] += diff;
		}
	}

	/**
	 * Joins the columns with the delimiter, passing each non-empty value through getCsvText. An
	 * empty value leaves nothing between two delimiters.
	 */
	public String getCsvLine(int row, String delimiter) {
		byte[] rowData = (byte[])data.elementAt(row);
		int[] rowPosData = (int[])posData.elementAt(row);
		StringBuffer lineBuffer = new StringBuffer(rowData.length + columns + 20);
		for (int a = 0; a < columns; a++) {
			if (a > 0) lineBuffer.append(delimiter);
			int length = a == columns - 1 ? rowData.length : rowPosData[a+1];
			length = length - rowPosData[a];
			if (length > 0) {
				lineBuffer.append(getCsvText(new String(rowData, rowPosData[a], a == columns - 1 ? rowData.length - rowPosData[a] : rowPosData[a+1] - rowPosData[a]), delimiter));
			}
		}
		return lineBuffer.toString();
	}

	/**
	 * Opens the file and delegates to save(Writer), which closes the writer itself.
	 */
	public void save(String paramFilename, String paramDelimiter) {
		try {
			save(new FileWriter(new File(paramFilename)), paramDelimiter);
			if (threadIsRunning) {
				setThreadProgressString(Messages.getString("CSV.ContentsSucessfullyWrittenToFile_")+paramFilename+")");
			}
			ApplicationProperties.displayMessageFlash(Messages.getString("CSV.DateSaveCompletedSuccessfully"));
		}
		catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e, Messages.getString("CSV.ERROR_FailtedToCreateFileNamed")+paramFilename+".");
		}
	}

	/**
	 * Writes each row as one line via getCsvLine until the rows run out or the task is cancelled.
	 */
	public void save(Writer saveTo, String paramDelimiter) {
		BufferedWriter output = null;
		// With no data, the message goes to the thread progress if running or to a dialog
		// otherwise, and the writer is still closed.
		if (data == null) {
			if (threadIsRunning) {
				setThreadProgressString(Messages.getString("CSV.ERROR_CanNotSaveContentsOfAnEmptyCSVFile"));
			}
			else {
				ApplicationProperties.displayErrorDialog(null, Messages.getString("CSV.ERROR_CanNotSaveContentsOfAnEmptyCSVFile"));
			}
			try {
				saveTo.close();
			}
			catch (Exception e) {}
		}
		else {
			try {
				output = new BufferedWriter(saveTo);
				int lineCount = 0;
				while ((lineCount < data.size()) && !cancelled) {
					output.write(getCsvLine(lineCount, paramDelimiter));
					output.newLine();
					lineCount++;
				}
			}
			catch (Exception e) {
				ApplicationProperties.displayErrorDialog(e);
			}
			finally {
				if (output != null ) {
					try {
						output.flush();
						output.close();
					}
					catch (Exception e) {}
				}
			}
		}
	}

	/**
	 * Opens the file and delegates to the cursor-to-Writer save; that call reports its own errors,
	 * so this catch only sees failures to open the file.
	 */
	public void save(DatabaseCursor paramCursor, String paramFilename, String paramDelimiter, boolean paramSupportHeader) {
		try {
			save(paramCursor, new FileWriter(new File(paramFilename)), paramDelimiter, paramSupportHeader);
			if (threadIsRunning) {
				setThreadProgressString(Messages.getString("CSV.ContentsSuccessfullyWrittentToFile_")+paramFilename+")");
			}
			ApplicationProperties.displayMessageFlash(Messages.getString("CSV.DateSaveCompletedSuccessfully"));
		}
		catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e, Messages.getString("CSV.ERROR_FailedToCreateFileNamed")+paramFilename+".");
		}
	}

	/**
	 * Collects the whole output in memory, then puts it on the system clipboard, with the
	 * selection acting as its own clipboard owner.
	 */
	public void save(DatabaseCursor paramCursor, String paramDelimiter, boolean paramSupportHeader) {
		try {
			StringWriter stringWriter = new StringWriter();
			save(paramCursor, stringWriter, paramDelimiter, paramSupportHeader);
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			StringSelection contents = new StringSelection(stringWriter.toString());
			cb.setContents(contents, contents);
			if (threadIsRunning) {
				setThreadProgressString(Messages.getString("CSV.ContentsSuccessfullyCopiedToClipboard"));
			}
			ApplicationProperties.displayMessageFlash(Messages.getString("CSV.DateSaveCompletedSuccessfully"));
		}
		catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
		}
	}

	/**
	 * Writes one value, quoting it when it contains a quote or the delimiter. Quotes are escaped
	 * with a backslash, so say "hi" becomes "say \"hi\"". The delimiter is only checked when no
	 * quote is present, since a quote already forces quoting.
	 */
	protected void outputCsvString(BufferedWriter output, String data, String delimiter) throws IOException {
		int quotePos = data.lastIndexOf('\"');
		// A null or empty delimiter is never searched for, so such values are quoted only because
		// of quotes.
		int delimiterPos = delimiter == null || delimiter.length() == 0 ? -1 : quotePos == -1 ? data.lastIndexOf(delimiter) : -1;
		if ((quotePos == -1) && (delimiterPos == -1)) {
			output.write(data);
		}
		else {
			output.write('\"');
			if (quotePos != -1) {
				int len = data.length();
				for (int a = 0; a < len; a++) {
					if (data.charAt(a) == '\"') {
						output.write('\\');
					}
					output.write(data.charAt(a));
				}
			}
			else {
				output.write(data);
			}
			output.write('\"');
		}
	}

	/**
	 * Formats a Date as a two-digit day, the Constants.MONTHS entry for its month, and the year,
	 * separated by "-". Day 5 becomes "05", and Calendar month 2 becomes 3 and selects MONTHS[2].
	 * Uses the default time zone; a non-Date argument throws ClassCastException.
	 */
	public String getDateString(Object o) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime((Date)o);
		int day = cal.get(cal.DAY_OF_MONTH);
		int month = cal.get(cal.MONTH) + 1;
		int year = cal.get(cal.YEAR);

		return new StringBuffer()
			.append(day < 10 ? new StringBuffer("0").append(day).toString() : new StringBuffer().append(day).toString())
			.append("-")
			.append(month == 0 ? "" : Constants.MONTHS[month-1])
			.append("-")
			.append(year).toString();
	}

	/**
	 * Hours, minutes and seconds are not zero-padded, so 9:05:03 prints as 9:5:3.
	 */
	public String getTimeString(Object o) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime((Date)o);
		int hour = cal.get(cal.HOUR_OF_DAY);
		int minute = cal.get(cal.MINUTE);
		int second = cal.get(cal.SECOND);

		return new StringBuffer()
			.append(hour)
			.append(":")
			.append(minute)
			.append(":")
			.append(second).toString();
	}

	/**
	 * Same date text as getDateString. The time is added only when hour, minute and second are not
	 * all zero, with minutes and seconds padded and hours not, e.g. " 14:05:09". An exact midnight
	 * prints the date alone.
	 */
	public String getDateTimeString(Object o) {
		String result;
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime((Date)o);
		int day = cal.get(cal.DAY_OF_MONTH);
		int month = cal.get(cal.MONTH) + 1;
		int year = cal.get(cal.YEAR);
		int hour = cal.get(cal.HOUR_OF_DAY);
		int minute = cal.get(cal.MINUTE);
		int second = cal.get(cal.SECOND);

		result = new StringBuffer()
			.append(day < 10 ? new StringBuffer("0").append(day).toString() : new StringBuffer().append(day).toString())
			.append("-")
			.append(month == 0 ? "" : Constants.MONTHS[month-1])
			.append("-")
			.append(year).toString();

		if (hour + minute + second > 0) {
			result = new StringBuffer(result)
				.append(" ")
				.append(hour)
				.append(":")
				.append(minute < 10 ? "0" : "")
				.append(minute)
				.append(":")
				.append(second < 10 ? "0" : "")
				.append(second)
				.toString();
		}
		return result;
	}

	/**
	 * Executes the cursor if needed and writes an optional header of column labels and then every
	 * fetched row. The cursor is closed after the finally block even when an error was shown. The
	 * lines field ends as the number of data rows written.
	 */
	public void save(DatabaseCursor paramCursor, Writer saveTo, String paramDelimiter, boolean paramSupportHeader) {
		BufferedWriter output = null;
		// A null or empty delimiter means nothing at all is written between columns.
		boolean noDelimiter = paramDelimiter == null || paramDelimiter.length() == 0;
		try {
			if (threadIsRunning) {
				setThreadProgressString(Messages.getString("CSV.ExecutingStatement"));
			}
			statement = paramCursor.getSqlStatement();
			if (!paramCursor.isExecuted()) {
				paramCursor.executeQuery();
			}
			// dataTypeTable picks the date/time formatting per column; dataTypeTranslationTable
			// picks quoting: 0 raw, 1 via outputCsvString, 2 always wrapped in quotes.
			int[] dataTypeTranslationTable = new int[paramCursor.getColumnCount()];
			int[] dataTypeTable = new int[paramCursor.getColumnCount()];
			int basicType = 0;
			int dateType = 1;
			int timeType = 2;
			int timestampType = 3;
			final char firstDelimiterChar = noDelimiter ? '\0' : paramDelimiter.charAt(0);
			// A formatted date is always quoted when a single-character delimiter is '-' or at or
			// above '0'. For example ';' gives 2, while ',' and tab fall below '0' and give 0,
			// leaving dates raw. A multi-character delimiter gives 1.
			final int dateTypeTranslation = noDelimiter
											? basicType : (paramDelimiter.length() == 1
															? (firstDelimiterChar == '-' || firstDelimiterChar >= '0'
																? basicType+2
																: basicType)
															: basicType+1);
			final int timeTypeTranslation = noDelimiter
											? basicType : (paramDelimiter.length() == 1
															? (firstDelimiterChar == ':' || firstDelimiterChar >= '0'
																? basicType+2
																: basicType)
															: basicType+1);
			final int timestampTypeTranslation = noDelimiter
											? basicType : (paramDelimiter.length() == 1
															? (firstDelimiterChar == '-' || firstDelimiterChar == ':' || firstDelimiterChar >= '0'
																? basicType+2
																: basicType)
															: basicType+1);
			for (int a = 0; a < dataTypeTranslationTable.length; a++) {
				dataTypeTable[a] = basicType;
				String className = paramCursor.getColumnClassName(a+1);
				if (className.equalsIgnoreCase("java.sql.Date")) {
					dataTypeTranslationTable[a] = dateTypeTranslation;
					dataTypeTable[a] = dateType;
				}
				else if (className.equalsIgnoreCase("java.sql.Time")) {
					dataTypeTranslationTable[a] = timeTypeTranslation;
					dataTypeTable[a] = timeType;
				}
				else if (className.equalsIgnoreCase("java.sql.Timestamp")) {
					dataTypeTranslationTable[a] = timestampTypeTranslation;
					dataTypeTable[a] = timestampType;
				}
				else if (className.equalsIgnoreCase("ORACLE.SQL.CLOB") || className.equalsIgnoreCase("java.lang.String") || className.equalsIgnoreCase("ORACLE.SQL.OPAQUE")) {
					dataTypeTranslationTable[a] = 1;
				}
				else {
					dataTypeTranslationTable[a] = basicType;
				}
			}
			output = new BufferedWriter(saveTo);
			columns = paramCursor.getColumnCount();
			int[] columnWidthTable = new int[columns+1];
			for (int a = 0; a <= columns; a++) {
				columnWidthTable[a] = a == 0 ? 0 : paramCursor.getColumnDisplaySize(a) + columnWidthTable[a-1];
			}

			if (threadIsRunning) {
				setThreadDescription(getThreadDescription() + columns + Messages.getString("CSV._Columns"));
			}

			// first output the table header
			if (paramSupportHeader) {
				for (int a = 0; a < columns; a++) {
					Object columnName = paramCursor.getColumnLabel(a+1);
					if ((a > 0) && !noDelimiter) {
						output.write(paramDelimiter);
					}
					if (columnName != null) {
						outputCsvString(output, columnName.toString(), paramDelimiter);
					}
				}
				output.newLine();
			}

			// fetch the data and output in as a CSV file
			lines = 0;
			// Stops at the end of the cursor or on cancel; rows fetched before a cancel are
			// already written and flushed in the finally block.
			while (paramCursor.fetchNext() && !cancelled) {
				for (int a = 0; a < columns; a++) {
					// getObject and, later, getString are called once per column in column order
					// with no index.
					Object data = paramCursor.getObject();
					if (data != null) {
						if (dataTypeTable[a] == dateType) {
							data = getDateString(data);
						}
						else if (dataTypeTable[a] == timeType) {
							data = getTimeString(data);
						}
						else if (dataTypeTable[a] == timestampType) {
							data = getDateTimeString(data);
						}
					}
					if ((a > 0) && !noDelimiter) {
						output.write(paramDelimiter);
					}
					if (data != null) {
						// Column types are translated per column here, while the delimiter was
						// already written before the value.
						if (dataTypeTranslationTable[a] == 1) {
							outputCsvString(output, data.toString(), paramDelimiter);
						}
						else if (dataTypeTranslationTable[a] == 2) {
							output.write('\"');
							output.write(data.toString());
							output.write('\"');
						}
						else {
							output.write(data.toString());
						}
					}
				}
				// Updates progress every 11 rows: at 0, 11, 22 and so on.
				if (threadIsRunning && ((lines % 11) == 0)) {
					setThreadProgressString(lines+Messages.getString("CSV._LineWritten"));
				}
				output.newLine();
				lines++;
			}
		}
		catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
		}
		finally {
			if (output != null ) {
				try {
					output.flush();
					output.close();
				}
				catch (Exception e) {}
			}
		}
		paramCursor.close();
	}

	/**
	 * Executes the cursor if needed, loads its result set into memory and closes the cursor on
	 * both the success and error paths.
	 */
	public void load(DatabaseCursor paramCursor, boolean paramSupportHeader) {
		try {
			statement = paramCursor.getSqlStatement();
			if (!paramCursor.isExecuted()) {
				paramCursor.executeQuery();
			}
			load(paramCursor.getResultSet(), paramSupportHeader);
			paramCursor.close();
		}
		catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
			paramCursor.close();
		}
	}

	/**
	 * Stores an optional header row of column labels and then every result row in the byte/offset
	 * layout, using each value's toString bytes with null stored as zero length.
	 */
	public void load(ResultSet resultSet, boolean paramSupportHeader) {
		try {
			ResultSetMetaData metaData = resultSet.getMetaData();
			data = new Vector(1000, 5000);
			posData = new Vector(1000, 5000);
			columns = metaData.getColumnCount();
			int[] columnWidthTable = new int[columns+1];
			for (int a = 0; a <= columns; a++) {
				columnWidthTable[a] = a == 0 ? 0 : metaData.getColumnDisplaySize(a) + columnWidthTable[a-1];
			}
			byte[][] lineArray = new byte[columns][];
			if (paramSupportHeader) {
				int[] columnPosValues = new int[columns];
				for (int a = 0; a < columns; a++) {
					Object data = resultSet.getMetaData().getColumnLabel(a+1);
					lineArray[a] = data == null ? null : data.toString().getBytes();
					columnPosValues[a] = a == 0 ? 0 : columnPosValues[a-1] + (lineArray[a-1] == null ? 0 : lineArray[a-1].length);
				}
				// A header whose labels are all empty and whose last label is null is stored as a
				// null row array.
				byte[] byteData = columnPosValues[columns - 1] != 0 || lineArray[columns - 1] != null
									? new byte[columnPosValues[columns - 1] + (lineArray[columns - 1] == null ? 0 : lineArray[columns - 1].length)]
									: null;
				for (int a = 0; a < columns; a++) {
					if ((lineArray[a] != null) && (lineArray[a].length > 0)) {
						System.arraycopy(lineArray[a], 0, byteData, columnPosValues[a], lineArray[a].length);
					}
				}
				data.add(byteData);
				posData.add(columnPosValues);
			}
			// The lines field counts the header row too, so lines equals data.size() after the
			// loop.
			lines = paramSupportHeader ? 1 : 0;
			while (resultSet.next() && !cancelled) {
				int[] columnPosValues = new int[columns];
				for (int a = 0; a < columns; a++) {

					Object data = resultSet.getObject(a+1);
					lineArray[a] = data == null ? null : data.toString().getBytes();
					columnPosValues[a] = a == 0 ? 0 : columnPosValues[a-1] + (lineArray[a-1] == null ? 0 : lineArray[a-1].length);
				}
				// When every value before the last is empty and the last is null, the row gets a
				// zero-length array and all its offsets are 0.
				byte[] byteData = columnPosValues[columns - 1] != 0 || lineArray[columns - 1] != null
									? new byte[columnPosValues[columns - 1] + (lineArray[columns - 1] == null ? 0 : lineArray[columns - 1].length)]
									: new byte[0];
				for (int a = 0; a < columns; a++) {
					if ((lineArray[a] != null) && (lineArray[a].length > 0)) {
						System.arraycopy(lineArray[a], 0, byteData, columnPosValues[a], lineArray[a].length);
					}
				}
				data.add(byteData);
				posData.add(columnPosValues);
				lines++;
			}
		}
		catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
		}
	}

	/**
	 * Runs the SQL once with binds taken from the first data line of the file, as a query with one
	 * fetch or as a plain execute. Reports integer seconds elapsed and returns whether it ran;
	 * visualiser.rollback() is called whatever the outcome.
	 */
	public boolean testSqlOnCsv (CodeEditorPane paramEditor, String paramFilename, String paramDelimiter, String paramSql, boolean paramSupportHeader, boolean paramSelectionSql) {
		boolean result = false;
		DatabaseCursor cursor = null;
		if (paramDelimiter == null) paramDelimiter = ",";
		try {
			Vector positions = new Vector();
			String progressString;
			// getBindPositions returns the SQL to run and fills positions with Integer column
			// numbers, 1-based, with null entries left unbound. No positions means a quiet false.
			progressString = DatabaseCursor.getBindPositions(paramSql, true, positions);
			if (positions.size() == 0) {
				result = false;
			}
			else if (progressString != null) {
				// Reads only the first line, or the first two when a header is present, and binds
				// from row 1 in that case.
				load(paramFilename, paramDelimiter, paramSupportHeader ? 2 : 1);
				cursor = new DatabaseCursor(visualiser);
				cursor.setSQL(DatabaseCursor.massageSql(paramEditor, progressString));

				long startTime = System.currentTimeMillis();
				for (int a = 0; a < positions.size(); a++) {
					Integer rowPos = (Integer)positions.elementAt(a);
					if (rowPos != null) {
						cursor.setBind(a+1, getValueAt(paramSupportHeader ? 1 : 0, rowPos.intValue()-1));
					}
				}
				if (paramSelectionSql) {
					statement = cursor.getSqlStatement();
					cursor.executeQuery();
					cursor.fetchNext();
				}
				else {
					statement = cursor.getSqlStatement();
					cursor.execute();
				}
				long endTime = System.currentTimeMillis();
				ApplicationProperties.displaySmallMessage3(((endTime-startTime)/1000) + Messages.getString("CSV.SecsPerRecord"));
				ApplicationProperties.displayMessageFlash(Messages.getString("CSV.TestCompletedSucessfully"));
				result = true;
				cursor.close();
			}
			else {
				ApplicationProperties.displayErrorDialog(null, Messages.getString("CSV.ERROR_NoBindingToCSVFileFoundInSql"));
				result = false;
			}
		}
		catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			ApplicationProperties.displayErrorDialog(e);
		}
		// Any SQLException from rollback is ignored, so the result stands regardless of the
		// rollback.
		try {
			visualiser.rollback();
		}
		catch (SQLException e) {}
		return result;
	}

	public void executeSqlOnCsvAsThread(CodeEditorPane paramEditor, String inputFilename, String inputDelimiter, String outputFilename, String outputDelimiter, String sql, boolean paramSupportHeader, boolean paramSelectionSql, int paramCommitCount) throws InterruptedException {
		start(4, paramEditor, Messages.getString("CSV.ExecutingSqlOnFile_")+inputFilename+(outputFilename == null ? "" : Messages.getString("CSV._AndWriteTo_")+outputFilename), inputFilename, inputDelimiter, outputFilename, outputDelimiter, sql, paramSupportHeader, paramSelectionSql, paramCommitCount);
	}

	/**
	 * Runs the per-line SQL into an in-memory writer and copies the full output to the clipboard;
	 * returns false if anything throws.
	 */
	public boolean executeSqlOnCsv(CodeEditorPane paramEditor, String inputFilename, String inputDelimiter, String outputDelimiter, String sql, boolean supportHeader, boolean selectionSql, int commitCount) {
		boolean result = false;
		try {
			StringWriter outputWriter = new StringWriter();
			executeSqlOnCsv(paramEditor, inputFilename, inputDelimiter, outputWriter, outputDelimiter, sql, supportHeader, selectionSql, commitCount);
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			StringSelection contents = new StringSelection(outputWriter.toString());
			cb.setContents(contents, contents);
			result = true;
		}
		catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
		}
		return result;
	}

	/**
	 * A null outputFilename runs the statement per line without writing any output. Errors are
	 * shown and recorded on the thread state instead of being rethrown.
	 */
	public boolean executeSqlOnCsv(CodeEditorPane paramEditor, String inputFilename, String inputDelimiter, String outputFilename, String outputDelimiter, String sql, boolean supportHeader, boolean selectionSql, int commitCount) {
		boolean result = false;
		Writer outputWriter = null;
		try {
			outputWriter = outputFilename == null ? null : new FileWriter(new File(outputFilename));
			executeSqlOnCsv(paramEditor, inputFilename, inputDelimiter, outputWriter, outputDelimiter, sql, supportHeader, selectionSql, commitCount);
			result = true;
			ApplicationProperties.displayMessage(Messages.getString("CSV.FileProcessingCompletedSuccessfully"));
		}
		catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e, e.getMessage()+Messages.getString("CSV.ThisCouldPossiblyBeCausedIfYourInputFile"));
			setThreadErrorMessage(e.getMessage());
			setThreadProgressString(Messages.getString("CSV.Error"));
			setFinishedSuccessfully(false);
		}
		finally {
			if (outputWriter != null) {
				try {
					outputWriter.close();
				}
				catch (Exception e) {}
			}
		}
		return result;
	}

	/**
	 * Reads the file line by line, binds the mapped columns into the cursor and either executes a
	 * query and writes each input line joined with its fetched rows, or executes the statement
	 * with optional batching and periodic commits. On error the cursor is closed, the registered
	 * statement is removed and the exception is rethrown.
	 */
	public boolean executeSqlOnCsv(CodeEditorPane paramEditor, String inputFilename, String inputDelimiter, Writer outputFilename, String outputDelimiter, String sql, boolean supportHeader, boolean selectionSql, int commitCount) throws Exception {
		boolean result = false;
		int sqlComponentNo = ApplicationProperties.addSqlStatement(visualiser, 1, sql);
		LineNumberReader input = null;
		BufferedWriter output = null;
		int currentRowDataNumberOfRows = 0;
		int ignoredRowsBecauseOfBadNUMBER = 0;
		int currentRowDataNoColumns = -1;
		DatabaseCursor cursor = null;

		if (inputDelimiter == null) inputDelimiter = ",";
		if (outputDelimiter == null) outputDelimiter = ",";
		try {
			// DummyTask is a separate process entry describing this SQL; it is marked started here
			// and registered with ApplicationProperties at the end.
			DummyTask dummyThread = new DummyTask();
			dummyThread.setThreadDescription(sql);
			dummyThread.threadIsStarting();
			Vector bindPos = new Vector();
			String modifyingSql = DatabaseCursor.getBindPositions(sql, true, bindPos);
			if (bindPos.size() == 0) {
				ApplicationProperties.displayErrorDialog(null, Messages.getString("CSV.ERROR_NoBindingToCSVFileFoundInSQL"));
				result = false;
			}
			else if (modifyingSql != null) {
				if (!isThreadRunning()) {
					FloatingMessageDialog.showMessage(Messages.getString("CSV.ProcessingFile"));
				}
				// Sets lines and columns, which size bindValues and bound the main loop; the
				// header line counts as one of the lines.
				getFileInformation(new FileReader(new File(inputFilename)), inputDelimiter);
				cursor = new DatabaseCursor(visualiser);
				String massagedSql = DatabaseCursor.massageSql(paramEditor, modifyingSql);
				cursor.setSQL(massagedSql);
				// Batching is used only when the SQL after massageSql starts with INSERT or
				// UPDATE, ignoring case.
				boolean useBatches = massagedSql.substring(0, Math.min(6, massagedSql.length())).equalsIgnoreCase("INSERT")
											|| massagedSql.substring(0, Math.min(6, massagedSql.length())).equalsIgnoreCase("UPDATE");
				int batchSize = 0;
				int recordsOfCompletedRow = 0;
				long startTime = System.currentTimeMillis();
				input = new LineNumberReader(new FileReader(new File(inputFilename)));
				output = outputFilename == null ? null : new BufferedWriter(outputFilename);
				String[] bindValues = new String[columns];
				String[] columnNames = new String[columns];
				int rawLineLength = 0;
				int[] columnTypeTranslationTable = null;
				for (int a = 0; (a < lines) && !cancelled; a++) {
					// Progress updates every 32 lines, to the thread when running and to the
					// floating dialog otherwise.
					if ((a & 31) == 0) {
						if (isThreadRunning()) {
							setThreadProgressString(a+Messages.getString("CSV._RecordsProcessed"));
						}
						else {
							FloatingMessageDialog.updateMessage(a+Messages.getString("CSV._RecordsProcessed"));
						}
						ApplicationProperties.displayMessage(a+Messages.getString("CSV._recordsProcessed")+(outputFilename == null ? "" : Messages.getString("CSV._fetched")+currentRowDataNumberOfRows+Messages.getString("CSV._rowsFrom")+ignoredRowsBecauseOfBadNUMBER+Messages.getString("CSV._records")));
					}
					String data = input.readLine();
					storeLine(bindValues, data, inputDelimiter);
					// The header line is kept for the output header, and the next line is read in
					// its place so that the first data row is bound in this same pass. a++ keeps
					// the line count aligned, and a file holding only the header stops here.
					if ((a == 0) && supportHeader) {
						if (output != null) {
							for (int b = 0; b < bindValues.length; b++) {
								columnNames[b] = bindValues[b];
							}
							rawLineLength = data.length();
						}
						data = input.readLine();
						if (data == null) break;
						storeLine(bindValues, data, inputDelimiter);
						a++;
					}
					for (int b = 0; b < bindPos.size(); b++) {
						Integer rowPos = (Integer)bindPos.elementAt(b);
						if (rowPos != null) {
							cursor.setBind(b+1, bindValues[rowPos.intValue()-1]);
						}
					}
					// With output, the statement is run as a query and the quoting table is
					// rebuilt for each line from the cursor's column class names, using the same
					// delimiter rule as the cursor save.
					if (output != null) {
						statement = cursor.getSqlStatement();
						cursor.executeQuery();
						columnTypeTranslationTable = new int[cursor.getColumnCount()];
						char firstDelimiterChar = outputDelimiter.charAt(0);
						int dateTypeTranslation = (outputDelimiter.length() == 1
																? (firstDelimiterChar == '-' || firstDelimiterChar >= '0'
																	? 2
																	: 0)
																: 1);
						int timeTypeTranslation = (outputDelimiter.length() == 1
																? (firstDelimiterChar == ':' || firstDelimiterChar >= '0'
																	? 2
																	: 0)
																: 1);
						int timestampTypeTranslation = (outputDelimiter.length() == 1
																? (firstDelimiterChar == '-' || firstDelimiterChar == ':' || firstDelimiterChar >= '0'
																	? 2
																	: 0)
																: 1);
						for (int b = 0; b < columnTypeTranslationTable.length; b++) {
							String className = cursor.getColumnClassName(b+1);
							if (className.equalsIgnoreCase("java.sql.Date")) {
								columnTypeTranslationTable[b] = dateTypeTranslation;
							}
							else if (className.equalsIgnoreCase("java.sql.Time")) {
								columnTypeTranslationTable[b] = timeTypeTranslation;
							}
							else if (className.equalsIgnoreCase("java.sql.Timestamp")) {
								columnTypeTranslationTable[b] = timestampTypeTranslation;
							}
							else if (className.equalsIgnoreCase("ORACLE.SQL.CLOB") || className.equalsIgnoreCase("java.lang.String") || className.equalsIgnoreCase("ORACLE.SQL.OPAQUE")) {
								columnTypeTranslationTable[b] = 1;
							}
							else {
								columnTypeTranslationTable[b] = 0;
							}
						}
					}
					else {
						statement = cursor.getSqlStatement();
						if (useBatches) {
							cursor.addBatch();
							batchSize++;
							// The batch is sent when it reaches commitCount, or 1000 when
							// commitCount is -1. A commitCount of 0 sends it on every line.
							if (batchSize >= (commitCount == -1 ? 1000 : commitCount)) {
								cursor.executeBatch();
								batchSize = 0;
							}
						}
						else {
							cursor.execute();
						}
					}
					recordsOfCompletedRow++;
					// Commits every commitCount lines. With INSERT and commitCount 500, the batch
					// is executed earlier in the same pass, so each commit covers the batch just
					// sent; -1 disables periodic commits.
					if ((commitCount != -1) && (recordsOfCompletedRow >= commitCount)) {
						visualiser.getConnection().commit();
						recordsOfCompletedRow = 0;
					}
					if ((output != null) && (currentRowDataNoColumns == -1)) {
						currentRowDataNoColumns = cursor.getColumnCount();
						if ((a == 1) && supportHeader) {
							StringBuffer buf = new StringBuffer(rawLineLength + 30);
							for (int b = 0; b < columns; b++) {
								if (b > 0) buf.append(outputDelimiter);
								buf.append(columnNames[b]);
							}
							for (int b = 0; b < currentRowDataNoColumns; b++) {
								buf.append(outputDelimiter);
								buf.append(getCsvText(cursor.getColumnLabel(b+1), outputDelimiter));
							}
							output.write(buf.toString());
							output.newLine();
						}
					}
					boolean foundAmendedRow = false;
					if (output != null) {
						// Each fetched row becomes one output line: the input values escaped with
						// getCsvText, then the result columns quoted by
						// columnTypeTranslationTable.
						while (cursor.fetchNext()) {
							currentRowDataNumberOfRows++;
							foundAmendedRow = true;
							StringBuffer buf = new StringBuffer(data.length() + 30);
							for (int b = 0; b < columns; b++) {
								if (b > 0) buf.append(outputDelimiter);
								buf.append(getCsvText(bindValues[b], outputDelimiter));
							}
							for (int b = 0; b < currentRowDataNoColumns; b++) {
								buf.append(outputDelimiter);
								if (columnTypeTranslationTable[b] == 1) {
									buf.append(getCsvText(cursor.getString(), outputDelimiter));
								}
								else if (columnTypeTranslationTable[b] == 2) {
									buf.append('\"');
									buf.append(cursor.getString());
									buf.append('\"');
								}
								else {
									buf.append(cursor.getString());
								}
							}
							if (output != null) {
								output.write(buf.toString());
								output.newLine();
							}
						}
						// A line with no fetched rows is copied to the output unchanged. A line
						// that fetched at least one row increments ignoredRowsBecauseOfBadNUMBER,
						// which the messages report as the number of records the rows came from.
						if ((output != null) && !foundAmendedRow) {
							output.write(data);
							output.newLine();
						}
						else {
							ignoredRowsBecauseOfBadNUMBER++;
						}
					}
				}
				// Sends any rows left in a partial batch; without this, the last lines below the
				// batch size would never be executed.
				if (useBatches && (batchSize > 0)) {
					cursor.executeBatch();
				}
				cursor.close();
				if (commitCount != -1) {
					visualiser.getConnection().commit();
				}
				// The record count excludes the header line when one is present.
				dummyThread.setThreadProgressString((supportHeader ? lines-1: lines)+Messages.getString("CSV._recordsProcessed"));
				if (isThreadRunning()) {
					setThreadProgressString((supportHeader ? lines-1: lines)+Messages.getString("CSV._recordsProcessedIn_")+((System.currentTimeMillis()-startTime)/1000)+Messages.getString("CSV._secs"));
				}
				else {
					ApplicationProperties.setApplicationNotBusyCursor();
					if (output == null) {
						ApplicationProperties.displayMessageFlash((supportHeader ? lines-1: lines)+Messages.getString("CSV._recordsProcessed"));
					}
					else {
						ApplicationProperties.displayMessageFlash((supportHeader ? lines-1 : lines)+Messages.getString("CSV._recordsProcessed_Fetched")+currentRowDataNumberOfRows+Messages.getString("CSV._rowsFrom")+ignoredRowsBecauseOfBadNUMBER+Messages.getString("CSV._records"));
					}
					ApplicationProperties.displaySmallMessage3(((System.currentTimeMillis()-startTime)/1000)+Messages.getString("CSV._secs"));
				}
				result = true;
			}
			// This commit runs whatever commitCount is, including when no bind positions were
			// found.
			visualiser.getConnection().commit();
			dummyThread.threadIsEnding();
			ApplicationProperties.addProcess(dummyThread);
			FloatingMessageDialog.hideMessage();
		}
		catch (Exception e) {
			// Hides the dialog and closes the cursor before rethrowing, so the catch in the file
			// overload only reports the error.
			FloatingMessageDialog.hideMessage();
			if (cursor != null) {
				cursor.close();
			}
			ApplicationProperties.removeSqlStatement(sqlComponentNo, 1);
			throw e;
		}
		finally {
			try {
				if (output != null ) {
					output.flush();
					output.close();
				}
				if (input != null) {
					input.close();
				}
			}
			catch (Exception e) {}
		}
		// Reached only when nothing was thrown; the thread's success flag then follows result.
		setFinishedSuccessfully(result);
		return result;
	}
}
