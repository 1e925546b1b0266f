package com.valsaren.components.formatter;

import com.valsaren.utils.Array;
import com.valsaren.utils.StringWSIterator;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A rule configured from lines of keyword data through addData(). process() tests the rule's
 * conditions against the current token, and processLogic() then writes the token, changes indents
 * and handles any list that follows.
 */
public class FormatRule 
{									
	/**
	 * Shared by every rule and filled by setName(). The newOperatorProcessingSameAs key looks a
	 * name up while data is being added, so the rule it names must already be named at that point.
	 * If it isn't, processTokenAs stays null.
	 */
	public static HashMap	nameMap			=	new HashMap();
	public Formatter		formatter		=	Formatter.newInstance();
	
	
	/**
	 * Shared count of comma lists still open. processCommaInfo() raises it on entry and lowers it
	 * on its only return, so nested lists take it above 1. notInCommaLists rules are refused
	 * whenever it is above 0.
	 */
	protected	static	int			inCommaList						=	0;
	
		protected		String		name							=	"";					// name to identify rule and reference in other rules
		protected	Array			tokens							=	new Array();		// A list of tokens that this token will process	- if empty it can process anything
		protected	Array			tokensStartWith					=	new Array();		// A list of tokens that start with a specified string




	/**
	 * Shared counts keyed by tracked name. A key is present only while its count is at least 1,
	 * because endProcessing removes the key instead of storing 0. whenProcessing relies on this by
	 * testing presence alone.
	 */
	protected	static	HashMap			processingMap				=	new HashMap();
	
	
	
	/**
	 * Only changes how "tokens" and "tokensStartWith" values are stored. It must appear before
	 * those keys on the line to take effect. Every other list, and the matching in process(), uses
	 * the formatter's ignoreCase flag.
	 */
	protected		boolean			ignoreCase						=	true;					// ignore case when comparing tokens.
	protected		boolean			endOfStatement					=	false;					// when true, will call the endOfStmt() method near the end of processLogic()
	protected		int				spacesBeforeParameterSeparator	=	0;
	protected		int				spacesAfterParameterSeparator	=	0;
	protected		int				removeTempIndents				=	0;
		protected		boolean			stopAfterProcessing				=	true;					// if a token matched and processing is done, process() returns true. if it matched but processing still needs to be done, return false. this allows other rules to process the token as well
		protected		boolean			outputToken						=	true;					// when true, the token will be added to the result. when false, the token is not added.
		protected		boolean			includeRestOfLine				=	false;
		protected		boolean			setToStartsWith					=	false;					// if true, will set the formatter's startToken to the lower-cased token
		protected		boolean			dontSetStartsWith				=	false;					// if true, the formatter's startToken is not set from this token
		protected		boolean			definesNewTempOperator			=	false;					// if true, the rest of the line is defined as a new temp operator.
		protected		boolean			trackWhenProcessing				=	false;					// if true, will keep a tally of how many times it was processed
		protected		String			trackWhenProcessingString		=	null;
		protected		boolean			includeEndToken					=	false;					// if true, the token ending a comma list is appended as well
		protected		boolean			resetStartWithAfter				=	false;					// if true, the formatter's startToken will be set to null after processing
		protected		boolean			notInCommaLists					=	false;					// if true, this token can only be processed if not in a comma list
		protected		boolean			increaseTempIndentToThisLevel	=	false;					// if true, this puts the temp indent so will be the same as this token
		protected		boolean			processTokenSequence			=	false;
		protected		Array			endProcessing					=	new Array();					// names whose processing count is decreased by one when this rule is processed
		protected		Array			endAllProcessing				=	new Array();					// names removed from the processing map when this rule is processed
		protected		HashMap			startsWith						=	null;
		
		protected		int				addIndentAfter					=	0;						// how much to add to the indent AFTER the token processing was done.
		protected		int				addTempIndentAfter				=	0;
		protected		int				removeIndentAfter				=	0;
		protected		int				removeIndentBefore				=	0;
		protected		int				removeTempIndentAfter			=	0;
		protected		int				removeTempIndentBefore			=	0;
		protected		int				extraSpacesBefore				=	0;
		protected		int				extraSpacesAfter				=	0;
		protected		int				increaseTempIndentToThisLevelPlus   =   0;;
		protected		String			addIndentAfterUnlessNextTokenIs	=	null;

	/**
	 * Entries are alternatives: finding any one item is enough.
	 */
	protected		Array			searchText						=	new Array(0);		// a list of tokens to search that have to be found for processing to happen
	protected		Array			searchTextNot					=	new Array(0);		// similar to searchText except if one these is found, don't process at all.
	protected		Array			parameters						=	new Array(0);		// parameter pieces that the tokens after this one are matched against
	protected		Array			followingTokenSequence			=	new Array(0);		// tokens that must directly follow this token, in order
	protected		HashMap			commaListEndTokens				=	new HashMap();		// a list of tokens that when found will end a comma list
	protected		HashMap			nextTokens						=	new HashMap();		// The next tokens must be one of these to have this rule processed.
	protected		HashMap			nextTokenNot					=	new HashMap();		// The next tokens must NOT be one of these to have this rule processed.
	protected		HashMap			lastTokensNot					=	new HashMap();		// if the last token is one of these, the rule does not get processed
	protected		HashMap			lastTokens						=	new HashMap();		// Same as lastTokensNot, just that if one of these is not found, the rule does not get processed
	protected		Array			whenProcessing					=	new Array();		// if specified, will only perform this rule when this token is being processed.
	
	/**
	 * ruleCount is static, so it is set up before any instance field. Each new rule therefore gets
	 * the next number in creation order.
	 */
	protected		int				ruleNumber						=	FormatRule.ruleCount++;			
	protected		int				tokensOnLine					=	0;						// This rule will only process when the formatter's tokensOnLine equals this
	protected		int				tokenInStmt						=	0;
	protected		int				justify							=	0;						// 0=left, 1=right, 2=left					default is to left justify
	protected		int				fixedSize						=	0;						// = 0 the token is output as it is, 	
																	// > 0 will make the token this size and will left justify by default 
	protected		int				newLine							=	0;						// 0=not, 1=before, 2=after, 3=before and after
	protected		HashMap			newLineUnlessNextTokens			=	new HashMap();
	protected		static	int		ruleCount						=	0;

	protected		FormatRule		processTokenAs					=	null;					// the FormatRule instance that should be used to process the new temp operator
	protected		boolean			commaListKeepOnOneLineOnlyIfFits=   true;					// if true, a comma list is put on one line when it fits
	protected		boolean			parametersAlwaysWrap			=	false;					// if true, the parameter list will always have each one on its own line.
    protected		boolean			commaListAlwaysWrap				=	false;
	protected		boolean			commaListProcessList			=	false;					// if true, is a comma list that gets processed by the formatter.processTokensUntil method.
	protected		String			parameterTerminator				=	"";
	protected		String			parameterSeparator				=	"";
	protected		StringBuffer	output							=	null;
	
	/**
	 * @return  a FormatRule instance than can be used to process anything that no other rules can process.
	 */
	public static	FormatRule	getDefaultRule()
	{
		// Skips every matching condition. Any token that reaches this rule is processed.
		return	new FormatRule()
		{
			public boolean process(String token, StringBuffer result)
			{
				this.output	=	result;
				return	processLogic(token);
			}
		};
	}
	
	/**
	 * Add the data to this class instance. This data is parsed, stored and then used
	 * when the process() method is called to output the results. All data arguments
	 * after and keys must be delimited by any number whitespace character.
	 * 
	 * @param	data	the line of data to parse (with keys) to store and use
	 */
	public void	addData(String data)
	{
		// Null data is ignored. Each key takes the words after it. List keys such as "tokens" take
		// every remaining word, so nothing after them on the same line is read as a key.
		if(data != null)
		{
			StringWSIterator	si			=	new StringWSIterator(data);
			String				key			=	null;
			String				temp		;
			String				pending		=	null;

			while(pending != null || si.hasNext())
			{
				key	= (pending != null) ? pending : si.nextString();
				pending	=	null;
				if("tokens".equalsIgnoreCase(key))
				{
					while(si.hasNext())
					{
						temp = si.nextString();
						tokens.addElement((ignoreCase) ? temp.toLowerCase() : temp);
					}
				}
				else if("tokensStartWith".equalsIgnoreCase(key))
				{
					while(si.hasNext())
					{
						temp = si.nextString();
						tokensStartWith.addElement((ignoreCase) ? temp.toLowerCase() : temp);
					}
				}
				else if("ignoreCase".equalsIgnoreCase(key))
				{
					ignoreCase			=	(si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : true;
				}
				else if("definesNewTempOperator".equalsIgnoreCase(key))
				{
					// Unlike most boolean keys, this one defaults to false when no value follows.
					// So does resetStartWithAfter.
					definesNewTempOperator		=	(si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : false;
				}
				else if("newLine".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						temp = si.nextString();
						String	temp2	=	null;
						if(si.length() > 2)
						{
							temp2	=	si.hasNextAndString();
							if(! "before".equalsIgnoreCase(temp2) && ! "after".equalsIgnoreCase(temp2) && ! "unlessNextToken".equalsIgnoreCase(temp2))
							{
								pending	=	temp2;
								temp2	=	null;
							}
						}
						
						// Bit 1 puts a line break before the token and bit 2 after it. "newLine
						// before after" gives 3.
						if("before".equalsIgnoreCase(temp) || "before".equalsIgnoreCase(temp2)){newLine |= 1;}
						if("after".equalsIgnoreCase(temp) || "after".equalsIgnoreCase(temp2)){newLine |= 2;}
						
						// All words after unlessNextToken are stored as next tokens that suppress
						// the line break.
						if(temp2 != null && ! "unlessNextToken".equalsIgnoreCase(temp2) && si.hasNext())
						{
							pending	=	si.nextString();
						}
						if("unlessNextToken".equalsIgnoreCase(temp2) || "unlessNextToken".equalsIgnoreCase(pending))
						{
							if(! "unlessNextToken".equalsIgnoreCase(temp2))
							{
								pending	=	null;
							}
							
							while(si.hasNext())
							{
								temp	=	(formatter.ignoreCase) ? si.nextString().toLowerCase() : si.nextString();
								newLineUnlessNextTokens.put(temp, temp);
							}							
						}
					}
				}
				else if("removeIndentAfter".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						removeIndentAfter		=	Integer.parseInt(si.nextString());
					}
				}	
				else if("removeIndentBefore".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						removeIndentBefore 		=	Integer.parseInt(si.nextString());
					}					
				}	
				else if("newOperatorProcessingSameAs".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						// Looked up at parse time. An unknown name leaves processTokenAs null.
						processTokenAs			=	(FormatRule)FormatRule.nameMap.get(si.nextString());
					}
				}		
				else if("endOfStatement".equalsIgnoreCase(key))
				{
					endOfStatement				=	(si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : true;
				}													
				else if("dontSetStartsWith".equalsIgnoreCase(key))
				{
					dontSetStartsWith	=	(si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : true;
				}
				else if("startsWith".equalsIgnoreCase(key))
				{
					// A repeated startsWith key replaces the earlier set. A null set means the
					// rule has no startToken restriction.
					startsWith	=	new HashMap();
					String	start;
					while(si.hasNext())
					{
						start	=	(formatter.ignoreCase) ? si.nextString().toLowerCase() : si.nextString();
						startsWith.put(start,start);
					}
				}
				else if("includeRestOfLine".equalsIgnoreCase(key))
				{
					includeRestOfLine			=	(si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : true;
				}
				else if("resetStartWithAfter".equalsIgnoreCase(key))
				{
					resetStartWithAfter			=	(si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : false;
				}
				else if("addIndentAfter".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						// Form: addIndentAfter N [unlessNextTokenIs word]. The word is compared
						// ignoring case when the rule runs.
						addIndentAfter			=	Integer.parseInt(si.nextString());
						
						if(si.hasNext())
						{
							temp	=	si.nextString();	
							
							if("unlessNextTokenIs".equalsIgnoreCase(temp))
							{
								if(si.hasNext())
								{
									addIndentAfterUnlessNextTokenIs	=	si.nextString();
								}
							}
						}
					}
				}
				else if("addTempIndentAfter".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						addTempIndentAfter	=	Integer.parseInt(si.nextString());
					}					
				}
				else if("removeTempIndentAfter".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						removeTempIndentAfter = Integer.parseInt(si.nextString());
					}					
				}
				else if("removeTempIndentBefore".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						removeTempIndentBefore = Integer.parseInt(si.nextString());
					}
				}					
				else if("extraSpacesBefore".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						extraSpacesBefore				=	Integer.parseInt(si.nextString());
					}					
				}
				else if("increaseTempIndentToThisLevelPlus".equalsIgnoreCase(key))
				{
					// This key and increaseTempIndentToThisLevel both switch the feature on. The
					// second one resets the extra to 0, so whichever comes later on the line wins.
					increaseTempIndentToThisLevel	=	true;
					if(si.hasNext())
					{
						increaseTempIndentToThisLevelPlus	=	Integer.parseInt(si.nextString());
					}
				}
				else if("increaseTempIndentToThisLevel".equalsIgnoreCase(key))
				{
					increaseTempIndentToThisLevel	=	true;
					increaseTempIndentToThisLevelPlus	=	0;
				}
				else if("extraSpacesAfter".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						extraSpacesAfter				=	Integer.parseInt(si.nextString());
					}					
				}	
				else if("parametersAlwaysWrap".equalsIgnoreCase(key))
				{
					parametersAlwaysWrap			=	(si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : true;
				}
				else if("commaListAlwaysWrap".equalsIgnoreCase(key))
				{
					commaListAlwaysWrap			=	(si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : true;
				}	
				else if("includeEndToken".equalsIgnoreCase(key))
				{
					includeEndToken				=	(si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : true;
				}	
				else if("processTokenSequence".equalsIgnoreCase(key))
				{
					processTokenSequence		=	(si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : true;
				}	
				else if("commaListKeepOnOneLineOnlyIfFits".equalsIgnoreCase(key))
				{
					commaListKeepOnOneLineOnlyIfFits	=	(si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : true;
				}	
				else if("setToStartsWith".equalsIgnoreCase(key))
				{
					setToStartsWith		=	(si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : true;
				}
				else if("spacesBeforeParameterSeparator".equalsIgnoreCase(key))
				{
					spacesBeforeParameterSeparator	=	(si.hasNext()) ? Integer.parseInt(si.nextString()) : 0;
				}
				else if("spacesAfterParameterSeparator".equalsIgnoreCase(key))
				{
					spacesAfterParameterSeparator	=	(si.hasNext()) ? Integer.parseInt(si.nextString()) : 0;
				}
				else if("commaListProcessList".equalsIgnoreCase(key))
				{
					commaListProcessList  =   (si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : true;
				}								
				else if("stopAfterProcessing".equalsIgnoreCase(key))
				{
					stopAfterProcessing		=	(si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : true;
				}				
				else if("outputToken".equalsIgnoreCase(key))
				{
					outputToken				=	(si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : true;
				}											
				else if("whenProcessing".equalsIgnoreCase(key))
				{
					while(si.hasNext())	
					{	
						temp	=	(formatter.ignoreCase) ? si.nextString().toLowerCase() : si.nextString();
						whenProcessing.addElement(temp);
					}
				}				
				else if("followingTokenSequence".equalsIgnoreCase(key))
				{
					while(si.hasNext())
					{
						temp	=	(formatter.ignoreCase) ? si.nextString().toLowerCase() : si.nextString();
						followingTokenSequence.addElement(temp);				
					}					
				}
				else if("trackWhenProcessing".equalsIgnoreCase(key))
				{
					// No value turns tracking on. "true" or "false" sets it directly. Any other
					// word turns it on and counts under that word instead of under the processed
					// token.
					if(! si.hasNext())
					{
						trackWhenProcessing		=	true;
					}
					else
					{
						temp	=	si.nextString();
						if("false".equalsIgnoreCase(temp) || "true".equalsIgnoreCase(temp))
						{
							trackWhenProcessing		=	Boolean.valueOf(temp).booleanValue();
						}
						else
						{
							trackWhenProcessing			=	true;
							trackWhenProcessingString	=	(formatter.ignoreCase) ? temp.toLowerCase() : temp; 
						}						
					}
				}
				else if("notInCommaLists".equalsIgnoreCase(key))
				{
					notInCommaLists			=	(si.hasNext()) ? Boolean.valueOf(si.nextString()).booleanValue() : true;
				}
				else if("endProcessing".equalsIgnoreCase(key))
				{
					while(si.hasNext())
					{
						temp	=	(formatter.ignoreCase) ? si.nextString().toLowerCase() : si.nextString();
						endProcessing.addElement(temp);				
					}					
				}
				else if("nextTokens".equalsIgnoreCase(key))
				{
					while(si.hasNext())
					{
						temp				=	(formatter.ignoreCase) ? si.nextString().toLowerCase() : si.nextString();
						nextTokens.put(temp,temp);
					}
				}
				else if("nextTokenNot".equalsIgnoreCase(key))
				{
					while(si.hasNext())
					{
						temp				=	(formatter.ignoreCase) ? si.nextString().toLowerCase() : si.nextString();						
						nextTokenNot.put(temp,temp);
					}
				}
				else if("endAllProcessing".equalsIgnoreCase(key))
				{
					while(si.hasNext())
					{
						temp	=	(formatter.ignoreCase) ? si.nextString().toLowerCase() : si.nextString();
						endAllProcessing.addElement(temp);				
					}					
				}
				else if("justify".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						// Only "right" gives 1. Any other value gives 2, which is handled as left,
						// the same as the default 0.
						justify	=	( "right".equalsIgnoreCase(si.nextString())) ? 1 : 2;	
					}					
				}	
				else if("fixedSize".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						fixedSize	=	Integer.parseInt(si.nextString());
					}					
				}
				else if("parameterSeparator".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						parameterSeparator	=	si.nextString();
					}					
				}
				else if("parameterTerminator".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						parameterTerminator	=	si.nextString();
					}					
				}
				else if("commaListEndTokens".equalsIgnoreCase(key))
				{
				    // Replaces the whole set, and the values are stored without lowercasing.
				    // processCommaInfo() later adds "," to this same map.
				    commaListEndTokens  =   new HashMap();
					while(si.hasNext())
					{
						temp = si.nextString();
						commaListEndTokens.put(temp,temp);
					}
				}
				else if("searchText".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						SearchTextItem	sti	=	new SearchTextItem();
						temp				=	si.nextString();
						
						// Words are collected until "forNumberOfTokens N". Each searchText key
						// adds one more alternative item.
						while(temp != null && ! "forNumberOfTokens".equalsIgnoreCase(temp))
						{
							sti.addSearchString(temp);
							temp	=	si.hasNextAndString();
						}
						
						if("forNumberOfTokens".equalsIgnoreCase(temp))
						{
							if(si.hasNext())
							{
								sti.forNumberOfTokens	=	Integer.parseInt(si.nextString());
							}
						}		
						
						searchText.addElement(sti);
					}
				}
				else if("searchTextNot".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						SearchTextItem	sti	=	new SearchTextItem();
						temp				=	si.nextString();
						
						while(temp != null && ! "forNumberOfTokens".equalsIgnoreCase(temp))
						{
							sti.addSearchString(temp);
							temp	=	si.hasNextAndString();
						}
						
						if("forNumberOfTokens".equalsIgnoreCase(temp))
						{
							if(si.hasNext())
							{
								sti.forNumberOfTokens	=	Integer.parseInt(si.nextString());
							}
						}
					
						searchTextNot.addElement(sti);									
					}
				}										
				else if("removeTempIndents".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						temp = si.nextString();
						String	temp2	=	null;
						
						// Bit 1 empties temp indents before the token and bit 2 after it.
						if(si.length() > 2)
						{
							temp2	=	si.hasNextAndString();
						}
						
						if("before".equalsIgnoreCase(temp) || "before".equalsIgnoreCase(temp2))
						{
							removeTempIndents |= 1;
						}
						
						if("after".equalsIgnoreCase(temp) || "after".equalsIgnoreCase(temp2))
						{
							removeTempIndents |= 2;
						}
						
						
					}						
				}
				else if("parameter".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
					    ParameterPiece  pp  =   new ParameterPiece();
					    
					    // The first word is the piece type. Only types with extra strings take the
					    // rest of the line.
					    pp.setParameterType(si.nextString());
					    
					    if(pp.isTypeHaveExtraStrings())
					    {
					        while(si.hasNext())
					        {
					            pp.addString(si.nextString());
					        }
					    }
					    
						this.parameters.addElement(pp);
					}					
				}
				else if("tokensOnLine".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						this.tokensOnLine	=	Integer.parseInt(si.nextString());
					}					
				}	
				else if("tokenInStmt".equalsIgnoreCase(key))
				{
					if(si.hasNext())
					{
						this.tokenInStmt	=	Integer.parseInt(si.nextString());
					}					
				}
				else if("lastTokensNot".equalsIgnoreCase(key))
				{
					while(si.hasNext())
					{
						temp	=	(formatter.ignoreCase) ? si.nextString().toLowerCase() : si.nextString();						
						this.lastTokensNot.put(temp,temp);
					}
				}					     				
				else if("lastTokens".equalsIgnoreCase(key))
				{
					while(si.hasNext())
					{
						temp	=	(formatter.ignoreCase) ? si.nextString().toLowerCase() : si.nextString();						
						this.lastTokens.put(temp,temp);
					}
				}
			}
		}
	}
	
	/*
		The process method determines if this token processor can be used
		on the current token and will do the work if it can be.
	*/
	public boolean	process(String token, StringBuffer result) 
	{
		// The output buffer is saved here and restored at the end. A rule re-entered while it is
		// already processing (for example through a nested comma list) then gets its outer buffer
		// back.
		boolean		stopProcessing			=	false;
		boolean		checks					=	true;
		StringBuffer prevResult				=	this.output;
		this.output			=	result;
		String		lowerToken				=	(formatter.ignoreCase) ? token.toLowerCase() : token;
		
		if(token.equalsIgnoreCase("else") && this.name.equalsIgnoreCase("else_for_if"))
		{
			checks	=	true;//??? temp breakpoint
		}
		
		// The conditions form an else-if chain, so only the first one that applies is tested.
		// followingTokenSequence and whenProcessing exclude each other: whenProcessing is checked
		// only when no following sequence is set. A null lastToken fails lastTokens but passes
		// lastTokensNot.
		if(tokens.length() > 0 && ! tokens.contains(lowerToken)){checks	=	false;}	
		else if(tokensStartWith.length() > 0 && ! tokensStartWith.containsStringThatStartsWith(lowerToken)){checks	=	false;}
		else if(startsWith != null && startsWith.get(formatter.startToken) == null){checks	=	false;}
		else if(searchTextNot.length() > 0 && searchTextNotFound(-1)){checks	=	false;}
		else if(tokensOnLine != 0 && tokensOnLine != formatter.tokensOnLine){checks	=	false;}												
		else if(notInCommaLists && inCommaList > 0){checks	=	false;}
		else if(lastTokensNot.size() > 0 && formatter.lastToken != null && lastTokensNot.get((formatter.ignoreCase) ? formatter.lastToken.toLowerCase() : formatter.lastToken) != null){checks	=	false;}
		else if(lastTokens.size() > 0 && (formatter.lastToken == null || lastTokens.get((formatter.ignoreCase) ? formatter.lastToken.toLowerCase() : formatter.lastToken) == null)){checks	=	false;}
		else if(nextTokens.size() > 0 && (! nextTokens.containsKey(nextTokenKey()))){checks	=	false;}
		else if(nextTokenNot.size() > 0 && (nextTokenNot.containsKey(nextTokenKey()))){checks	=	false;}
		else if(searchText.length() > 0 && ! searchTextFound(-1)){checks	=	false;}    															
		else if(followingTokenSequence.length() > 0)
		{
			// Entry i is compared with the token i+1 positions ahead. All of them must match, in
			// order.
			for(int i = 0; checks && i < followingTokenSequence.length(); i++)
			{
				if(formatter.ignoreCase)
				{
					if(!((String)followingTokenSequence.getElement(i)).equalsIgnoreCase(nextStringPlus(i+1)))
					{
						checks	=	false;
					}
				}
				else
				{
					if(!((String)followingTokenSequence.getElement(i)).equals(nextStringPlus(i+1)))
					{
						checks	=	false;
					}	
				}		
			}
		}
		else if(whenProcessing.length() > 0)
		{
		    boolean it  =   false;
		    // Passes if any listed name currently has a count in processingMap.
		    for(int i=0; it == false && i < whenProcessing.length(); i++)
		    {
		        if(processingMap.get(whenProcessing.getElement(i)) != null)
		        {
		            it	=	true;
		        }
		    }
		    
		    if(! it)
		    {
		        checks	=	false;
		    }
		}
																						
	
		if(checks)
		{
			System.out.println("START:" + token + "  - " + name);
			stopProcessing	=	processLogic(token);
			System.out.println("END:" + token);
			
			//  the returned value tells the calling process whether or not to quit processing other rules
		}			
		this.output	=	prevResult;
		return stopProcessing;
	}
	
	/**
	    just does the processing. the data, conditions, etc were already checked so no need to 
	    check them again.
	*/
	public boolean	justProcess(String token, StringBuffer result)
	{
		// Runs processLogic() without any of the checks in process(), and restores the previous
		// output buffer afterwards.
		boolean	done	=	false;	
		StringBuffer	prevResult	=	this.output;
		this.output			=	result;
		done				=	processLogic(token);
		this.output			=	prevResult;
		
		return	done;
	}

	/**
	    checks the searchTextNot items.   
	    
	    if this returns true, it means one of them was found.
	*/
	protected	boolean	searchTextNotFound(int adjust)
	{
		// True as soon as any searchTextNot item is found. adjust is passed through unchanged:
		// process() uses -1, and processParameterSet() uses 0 once it has read past tokens.
		boolean	found	=	false;
		for(int i=0;! found && i < this.searchTextNot.length(); i++)
		{
			found	=	((SearchTextItem)this.searchTextNot.getElement(i)).textFound(formatter.iterator,adjust);
		}    	
		
		return	found;
	}
	
	/**
	    checks if the search text is found.
	    
	    if this returns true, it means the search text was there.
	*/
	protected	boolean	searchTextFound(int adjust)
	{
		boolean	found	=	false;
		for(int i=0;! found && i < this.searchText.length(); i++)
		{
			found	=	((SearchTextItem)this.searchText.getElement(i)).textFound(formatter.iterator,adjust);
		}    	
		
		return	found;
	}
	
	
	
	/**
	    processes the token as per all the other settings.  it does not check all the other conditions that have to
	    be met before the rule will actually apply. this allows it to be called from different rules where
	    the checks were already made
	    
	*/
	protected	boolean	processLogic(String token)
	{
		// The order of the steps below matters. Counts and startToken are set first, then the
		// token is padded, then indents are removed and the early line break is made. After that
		// the token is output, and finally indents are added, removed and the late line break is
		// made.
		if(this.trackWhenProcessing)
		{
		    // Counts go under trackWhenProcessingString when it is set, otherwise under the token
		    // itself.
		    String  tok	=   (this.trackWhenProcessingString == null) ? 
		        (formatter.ignoreCase)
		        	? token.toLowerCase() 
		        	:  token
				: this.trackWhenProcessingString;
		    
		    Integer x    =	(Integer)this.processingMap.get(tok);
		    if(x    ==  null)
		    {
		        this.processingMap.put(tok,new Integer(1));
		    }
		    else
		    {
		        this.processingMap.put(tok, new Integer(x.intValue() + 1));
		    }
		}
		
		
		if(this.setToStartsWith)
		{
			// Always lowercased, whatever the ignoreCase setting.
			formatter.startToken	=	token.toLowerCase();
		}		

			if(this.extraSpacesBefore > 0)
			{
				token	=	Formatter.getSpaces(this.extraSpacesBefore) + token;
			}
			
			if(this.extraSpacesBefore < 0)
			{
				//  remove the spaces
				int		len	=	Math.abs(this.extraSpacesBefore);
				
				// A negative value deletes up to that many trailing spaces or tabs already
				// written. It stops early at any other character or when the buffer is empty.
				for(int i=0;output.length() > 0 && (output.charAt(output.length() - 1) == ' ' || output.charAt(output.length()-1) == '\t') && i < len; i++)
				{
					output.setLength(output.length() - 1);	//  removes the extra spaces
				}
			}
						
			if(this.extraSpacesAfter > 0)
			{
				token	+=	Formatter.getSpaces(this.extraSpacesAfter);
			}			
		
			if(this.includeRestOfLine)
			{
				token	=	formatter.iterator.getRemainingLineString();
				formatter.checkForLineLengthExceeded(token, output);
				appendResult(token);
			}
			
			if(this.endProcessing.length() > 0)
			{
			    Integer    u    =   null;
				for(int i=0; i < this.endProcessing.length(); i++)
				{
				    u   =   (Integer)this.processingMap.get(this.endProcessing.getElement(i));
				    if(u    !=  null)
				    {
				        // A count of 1 is removed rather than kept as 0, which keeps the presence
				        // rule of processingMap.
				        if(u.intValue() == 1)
				        {
				            this.processingMap.remove(this.endProcessing.getElement(i));
				        }
				        else
				        {
				            processingMap.put(this.endProcessing.getElement(i), new Integer(u.intValue() - 1));
				        }
				    }
				}
				
			}
			
			
			if(this.endAllProcessing.length() > 0)
			{
				for(int i=0; i < this.endAllProcessing.length(); i++)
				{
				    this.processingMap.remove(this.endAllProcessing.getElement(i));
				}				
			}
			
			if(fixedSize > 0)
			{
				// Example: fixedSize 8 and token "abc" gives "abc" plus 5 spaces, or 5 spaces then
				// "abc" when right-justified.
				if(justify == 1)
				{
					//  right justify
					token	=	Formatter.getSpaces(this.fixedSize - token.length()) + token;
				}
				else
				{
					token	=	token + Formatter.getSpaces(this.fixedSize - token.length());
				}
			}
			
			// This runs after padding, so startToken holds the padded text.
			if(! dontSetStartsWith && formatter.startToken == null)
			{
				formatter.startToken	=	token.toLowerCase();
			}
			
			if(this.increaseTempIndentToThisLevel)
			{
				this.increaseTempIndentToThisLevel(this.increaseTempIndentToThisLevelPlus);
			}
			
			
			
			boolean	indentChanged	=	false;
			
			// Indent removals marked "before" happen before the early line break, so that line can
			// be re-indented at the new level.
			if(this.removeTempIndentBefore > 0)
			{
				for(int	 i=0; i < this.removeTempIndentBefore; i++){formatter.removeTempIndent();}
				indentChanged	=	true;					
			}
			
			if(this.removeIndentBefore != 0)
			{
				for(int	 i=0; i < this.removeIndentBefore; i++){formatter.removeIndent();}
				indentChanged	=	true;					
			}										
			
			if((this.removeTempIndents & 1) != 0)
			{
				formatter.emptyTempIndents();
					 
				indentChanged	=	true;					
			}			

			
			// The line only breaks if other tokens are already on it. The count then becomes 1 so
			// this token starts the new line.
			if((this.newLine & 1) >= 1 && (newLineUnlessNextTokens.size() == 0 || newLineUnlessNextTokens.get(nextTokenKey()) == null))
			{
				if(formatter.tokensOnLine > 1)
				{
					newLine();
				}
				formatter.tokensOnLine	=	1;
			}
			
			
			if(indentChanged)
			{
				// Only a token at the start of a line has its indent rewritten.
				if(formatter.tokensOnLine == 1)
				{
					this.reapplyIndent();
				}
			}


			if(this.outputToken)
			{
				// Rules with parameters output their own token only when they list tokens.
				// hasNext(null) then moves to the first parameter.
				if(this.parameters.length() > 0)
				{
					//  the token itself is only output when the rule lists its tokens
				    if(tokens.length() > 0)
				    {
				        appendResult(token);
				        hasNext(null);
				    }
				    
				    
					processParameterSet();
				}
				else if(this.commaListProcessList)
				{
				    // If the next token already ends the list, the token is written alone.
				    // Otherwise the temp-indent depth is recorded and restored after the list,
				    // which drops any indents pushed while processing it.
				    if(this.commaListEndTokens.get(nextStringPlus(1)) == null)
				    {
				        int sz	=	formatter.tempIndents.length();
				        appendResult(token);
				        int tabExtra	=	0;
					    // For token type 1, the list's temp indent is set one column further in. A
					    // keyword followed by an open bracket gets that column only when the
					    // global space before the bracket is on, and then the space is written as
					    // well.
					    if(formatter.tokenType == 1)
					    {
					        if(formatter.openBracketsMap.get(nextStringPlus(1)) == null)
					        {
					            tabExtra++;	        
					        }
					        else
					        {
					            //  if the token is not a keyword
					            if(formatter.keywordMap.get((formatter.ignoreCase) ? token.toLowerCase() : token) == null)
					            {
					        		tabExtra++;
					            }
					            else if(formatter.globalSpaceBeforeOpenBracket)
					            {
					                //  the token is a keyword
					                //  add the space before the open bracket
					                tabExtra++;	//  account for the extra space before
					                appendResult(' ');
					            }
					        }
					    }
					    
				        this.increaseTempIndentToThisLevel(tabExtra);
				        this.processCommaInfo(token, this.commaListEndTokens, this.commaListAlwaysWrap, this.commaListKeepOnOneLineOnlyIfFits);
				    	
				        formatter.tempIndents.setLength(sz);
				    	 
				        // When the list ended on a fresh line, that line is re-indented at the
				        // restored level.
				        if(formatter.tokensOnLine == 0){formatter.reapplyIndent(output);}				    	 
				    }
				    else
				    {
				        appendResult(token);
				    }
				}
				else
				{
					//  adds the token to the result
					appendResult(token);
				}
			}
												
		    // hasNext(null) also advances the iterator. The rest of the line becomes the new temp
		    // operator and is written after a single space.
		    if(this.definesNewTempOperator && this.hasNext(null))
		    {
		    	String	str	=	formatter.iterator.getRemainingLineString();
		    	appendResult(' ');
		    	formatter.defineNewTempOperator(str);
		    	if(this.processTokenAs != null)
		    	{
		    	    formatter.defineTempOperatorFunctionality(this.processTokenAs);
		    	}
		    	
		    	appendResult(str);
		    }
		    
		    
		    // Writes the following tokens that were matched in process(), consuming one token per
		    // sequence entry.
		    if(this.processTokenSequence)
		    {
		    	for(int i=0; i < this.followingTokenSequence.length(); i++)
		    	{
		    		this.appendResult(this.hasNextAndString());
		    	}
		    }
		    
			// Each level means one increaseIndent call.
			if(this.addIndentAfter > 0 && (this.addIndentAfterUnlessNextTokenIs == null || ! this.addIndentAfterUnlessNextTokenIs.equalsIgnoreCase(nextStringPlus(1))))
			{
				for(int	 i=0; i < this.addIndentAfter; i++){formatter.increaseIndent(2);}
			}
			
			if(this.addTempIndentAfter > 0)
			{
				for(int i=0;i < this.addTempIndentAfter;i++){formatter.increaseTempIndent(2);}
			}
			
						
			if(this.removeTempIndentAfter > 0)
			{
				for(int	 i=0; i < this.removeTempIndentAfter; i++){formatter.removeTempIndent();}					
			}
			
			if(this.removeIndentAfter > 0)
			{
				for(int	 i=0; i < this.removeIndentAfter; i++){formatter.removeIndent();}
			}		
			
			if((this.removeTempIndents & 2) != 0)
			{
				formatter.emptyTempIndents();
			}			
			
			// The late line break uses newLine(false). The early one uses newLine().
			if((this.newLine & 2) >= 1 && (newLineUnlessNextTokens.size() == 0 || newLineUnlessNextTokens.get(nextTokenKey()) == null))
			{
				newLine(false);
			}
			
	    if(this.endOfStatement)
	    {
	    	this.endOfStmt();
	    }			        
	    
	    
		if(this.resetStartWithAfter)
		{
			formatter.startToken	=	null;
		}
	    
		// A true result tells the caller not to try any other rules on this token.
		return	(this.stopAfterProcessing) ? true : false;
	}
    
	/**
	 * Checks if the token at the given offset starts a comment that runs to the end of the line.
	 * 
	 * @param	adj	the index offset of the token relative to the current token where e.g. 0 = current, 1 = next, -1 = previous.
	 */
	protected boolean	isLineCommentNext(int	adj)
	{
		// A match is a comment start whose end marker is empty, meaning it runs to the end of the
		// line. A null token gives false.
		Object[]	oList	=	formatter.commentMap.keySet().toArray();
		boolean		found	=	false;
		String	str		=	nextStringPlus(adj);
		
		if(str != null)
		{
			for(int k=0;k < oList.length; k++)
			{
				if(str.startsWith(oList[k].toString()))
				{
					if(((String)formatter.commentMap.get(oList[k].toString())).length() == 0)
					{
					    found = true;
					}
				}
			}			
			
			return	found;
		}
		return	found;
	}
	
	/**
	    this is used when the the token is supposed to have a list of configurable parameters after it.
	    the parameters are collected with their end of line comments and then output lined up in columns.
	*/
	protected void	processParameterSet()
	{
	    // When the terminator comes straight away nothing is collected, and only the terminator is
	    // written.
	    boolean terminated  =   this.parameterTerminator.equalsIgnoreCase(nextString());
	    
	    if(! terminated)
	    {
		    Array   pieces	=	new Array();
		    Array   comments	=	new Array();
		    // Indent stack depths are saved so that indents pushed while reading parameters are
		    // dropped before output.
		    int		sz	=	formatter.tempIndents.length();
		    int		sz2	=	formatter.indents.length();
		    
		    // The loop is entered when the search conditions pass, or when a line comment is next
		    // whatever they give.
		    boolean	goAgain	=	! ((this.searchTextNot.length() > 0  && this.searchTextNotFound(-1)
		    	|| (this.searchText.length() > 0 && ! this.searchTextFound(-1))))
		    || isLineCommentNext(0);
		    
			    while(goAgain)
			    {
			        
			    	//  read tokens until the parameter separator or terminator, or a comment, is found
			        int					j		=	0;
			        // One slot per configured parameter piece, which makes one column per piece.
			        String[]			temp	=	new String[parameters.length()];
			        String				comm	=	null;
			        
			        boolean cond	=	true;
			        while(cond && ! parameterSeparator.equalsIgnoreCase(nextString()) && ! parameterTerminator.equalsIgnoreCase(nextString()))
			        {
			            boolean	done	=	false;
			        
			        	// Token type 5 makes the row a comment taken from the token. Type 4 makes
			        	// it an empty comment. Either way the row has no values.
			        	if(formatter.tokenType	==	5)
			        	{
			        		comm		=	nextString();
			        		temp		=	null;	
			        		break;
			        	}
			        	else if(formatter.tokenType	==	4)
			        	{
			        		comm		=	"";
			        		temp		=	null;	
			        		break;			        		
			        	}
			        	
	        			// j is not reset within a row. Pieces are tried in their configured order,
	        			// and a piece passed over is never tried again for that row.
	        			while(! done && j < this.parameters.length())
	        			{						        			
						    boolean	finished	=	false;
						    String	p			=	((ParameterPiece)parameters.getElement(j)).processParameter(nextString(), output, this.parameterSeparator, this.parameterTerminator);
						    
						    if(p != null)
						    {
							    finished	=	true;
							    done		=	true;
							    
							    while(finished)
							    {							    
								    //  found a match				    
								    temp[j]			=	(temp[j] == null) ? p : temp[j] + ' ' + p;
						        
									// A piece with more than one string can take further tokens
									// into the same column, joined by one space.
									if(((ParameterPiece)parameters.getElement(j)).strings.size() > 1
									&& ((ParameterPiece)parameters.getElement(j)).canProcessParameter(nextStringPlus(1)))
									{
										finished	=	true;
										
										hasNext(output);
										p			=	((ParameterPiece)parameters.getElement(j)).processParameter(nextString(), output, this.parameterSeparator, this.parameterTerminator);
									}
									else
									{
										finished	=	false;			        								    
									}					        
							    }
						    }
					    	j++;	//  so looks at the next type
	        			}
	    	        	cond    =   hasNext(null); 
			        }
			        
			    	//  keep the values if the last matched piece has one, otherwise keep the comment
			        boolean	hasValues	=	(temp != null && j > 0 && temp[j - 1] != null) ? true : false;
			        
			        // A row with neither values nor a comment is dropped.
			        if(hasValues)
			        {
			            pieces.addElement(temp);
			        }
			        else
			        {
			            if(comm != null)
			            {
			            	pieces.addElement(comm);
			            }
			        }
	
			        String	comment	=	null;
			        
			        boolean	terminatorAfter = this.parameterTerminator.equalsIgnoreCase(nextString());
			        
			        // A trailing comment is only looked for when the next token is on the same
			        // line. An empty end marker takes the rest of the line; otherwise the text up
			        // to the marker is read.
			        if(! formatter.iterator.isTokenAfterCR())
			        {				        	
			            Iterator	i		=	formatter.commentMap.keySet().iterator();
			            String		start	=	null;
			            String		end		=	null;
			            String		nextStr	=	nextStringPlus(1);
			            
			            while(nextStr != null && start == null && i.hasNext())
			            {
			                start	=	i.next().toString();
			                if(nextStr.startsWith(start))
			                {
			                    
				                hasNext(null);
				                end		=	(String)formatter.commentMap.get(start); 
				                
				                if(end != null){comment	=	(end.length() == 0) ? formatter.iterator.getRemainingLineString() : getUntil(end);}	     
			                }
			                else
			                {
			                    start	=	null;
			                }			                
			            }			    
			        }
			        
			        //  save the end of line comment
			        if(hasValues || comm != null)
			        {
			            comments.addElement(comment);
			        }
	
			        // With searchText set, collection continues while it is found. Without it,
			        // collection stops once the terminator follows. Either way, a line comment
			        // coming next keeps the loop going.
			        if(this.searchTextNot.length() > 0  && this.searchTextNotFound(0)
			        || (this.searchText.length() > 0 ? ! this.searchTextFound(0) : terminatorAfter))	            
			        {
			        	if(! this.isLineCommentNext(1))
			        	{
			        		goAgain	=	false;
			        	}
			        }
			        
			        //  only move on to the next token when another parameter set follows
			        if(goAgain)
						hasNext(null);
			    }
			    
			    // The indent depths are restored, then a temp indent is set at the current column
			    // so wrapped rows line up under the first one.
			    formatter.tempIndents.setLength(sz);
			    formatter.indents.setLength(sz2);
			    
			
				this.increaseTempIndentToThisLevel();
			    this.outputParameterData(pieces, comments, this.parametersAlwaysWrap,false, this.parameterSeparator, this.parameterTerminator);
					
				formatter.removeTempIndent();
	    }
	    else
	    {
	    	//  didn't get anything
	    	appendResult(this.nextString());	    	
	    }
	}
    
    /**
     * will output the items recieved in the data set with standard formatting options
     * 
     * @param   data   the rows to add. it can contain String[] rows or comment strings
     */
    protected void  outputParameterData(Array data, Array comments, boolean isMore, boolean reprocess, String parameterSeparator, String parameterTerminator)
    {
        // Column widths start at -1. A column that never gets a value keeps -1 and is left out of
        // every row.
        if(data.length() > 0)
        {
	        //  build a list of the max length of each column.  each column has a space after it, except the last one
	        int[]   v	=	new int[columnCount(data)];
	        
	     
	        // Example: rows {"int","a"} and {"String","bb"} give widths 6 and 2. With alignment
	        // on, "int" is followed by 4 spaces and "String" by 1, so the second column starts at
	        // the same place. Without it, columns are separated by one space.
	        for (int j = 0; j < v.length; j++)
	        {
	            v[j] = -1;
	        }
	        
	        
	        for (int j = 0; j < data.length(); j++)
	        {
	        	
	        	if(data.getElement(j) instanceof String[])
	        	{
			        String[]    t1 = (String[]) data.getElement(j);
			        
			        for(int k = 0; k < v.length; k++)
			        {
			            if(t1[k] != null && t1[k].length() > v[k] && t1[k].length() > 0)
			            {
			                v[k]	=	t1[k].length();
			            }
			        }
	        	}
	        }
	        
	        
	        for (int j = 0; j < data.length(); j++)
	        {
	        	if(data.getElement(j) instanceof String[])
	        	{
			        String[]    t1 = (String[]) data.getElement(j);
			        
			        for(int k = 0; k < v.length; k++)
			        {
			            if(v[k] != -1)
			            {
			            	int	len	=	(k == v.length - 1) ? 0 : 1;
			            	if(t1[k] == null)
			            	{
			            		appendResult(Formatter.getSpaces((isMore) ? v[k] + len : len));
			            	}
			            	else
			            	{
			            		if(t1[k].indexOf('\n') >= 0)
			            		{
			            			appendResult(t1[k].replaceAll("\n","\n" + Formatter.getSpaces(formatter.getCurrentIndentOffset(output))));
			            		}
			            		else
			            		{
			            			appendResult(t1[k]);
			            			formatter.tokensOnLine++;
			            		}
			            		
			            		appendResult(Formatter.getSpaces((isMore) ? v[k] + len - t1[k].length() : len));
			            	}
			            }
			        }

			        // Removes padding left after the last column, but keeps line breaks.
			        trim();

			        // With no terminator, every row gets the separator. With a terminator, the
			        // last row gets the terminator instead, written after the loop.
			        if(parameterTerminator.length() == 0 || j < data.length() - 1)
			        {
				        if(spacesBeforeParameterSeparator > 0)
				        {
				            this.appendResult(Formatter.getSpaces(spacesBeforeParameterSeparator));
				        }
				        this.appendResult(parameterSeparator);
				        if(spacesAfterParameterSeparator > 0)
				        {
				            this.appendResult(Formatter.getSpaces(spacesAfterParameterSeparator));
				        }
			        }
				        
			        String	comment	=	(String)comments.getElement(j);
			        
			        //  add the comment (if not null)
			        if(comment != null)
			        {
			            appendResult(' ');
			            appendResult(comment);
			        }
			        
			        // Rows break onto new lines when a comment was written or when wrapping is on,
			        // but never after the last row.
			        if((comment != null || (isMore && (j != data.length() - 1 ||
			        parameterTerminator.length() == 0))) 
			        && j < data.length() - 1)
			        {	        //  more parameters follow, put in a new line
			            
			        	newLine(true);
			        	// With ";" as the separator, each row is marked as the end of a statement.
			        	if(";".equals(parameterSeparator))
			        	{
			        		formatter.markStatementEnd(output);
			        	}
			        	formatter.tokensOnLine	=	0;
			        }
	        	}
	        	else
	        	{
	        		// A comment row always sits on its own line.
	        		appendResult((String)data.getElement(j));
	        		newLine(true);
			        formatter.markStatementEnd(output);
			        formatter.tokensOnLine	=	0;
	        	}
	        }

			if(parameterTerminator.length() > 0)
			{	        //  add the terminator if can
				appendResult(parameterTerminator);			    
				// Records the type of the last thing written, either the terminator or the
				// separator.
				formatter.setTokenType(parameterTerminator);
			}
			else
			{
				formatter.setTokenType(parameterSeparator);
			}
	        }
    }	    
	
	
	
	/**
	 * Processes the items of a comma list until an item is not followed by a comma.
	 * If no item went over more than one line and the list fits, the whole list is
	 * output again on one line.
	 */
    protected void  processCommaInfo(String token, HashMap terminators, boolean forceWrap, boolean keepOnOneLineIfFits)
    {
        // Every exit goes through the single return below, which lowers the count again.
        inCommaList++;
        
        int		columns			=	0;
        Array	items			=	new Array();
        int		sz				=	formatter.tempIndents.length();
        
        // The output length and line state are saved so the list can be rewound and written again
        // on one line.
        int		sLength			=	resultLength();
        
	    int			currOff				=	formatter.getCurrentIndentOffset(output);
	    int			tokensOnLine		=	formatter.tokensOnLine;
	    int			lineStart			=	formatter.lineStart;
	    boolean		forceAll			=	formatter.globalForceWrapAfterMaxLineLen;
	    
	    StringBuffer	sb			=	new StringBuffer();
	    int				maxLen		=	currOff;
	    boolean			hitNewLine	=	false;
	    
	    //  loops through and adds each item and its comma
	    
	    String	s	=	token;
	    
	    // The comma is added to the caller's map and stays in it afterwards.
	    terminators.put(",", ",");
	    
        // When the current column is already beyond maxLineLength + 2, forced wrapping is switched
        // off.
        if(this.getCurrentIndentOffset() > formatter.maxLineLength+2)
		{
			forceWrap	=	false;
		}
	    
	    int			addLen	=	0;
	    
	    
	    while(true)
	    {
		    // The list ends at the first item not followed by a comma. Example: offset 10 and 50
		    // characters of items with maxLineLength 80 gives 60 < 82, so the list is rewritten on
		    // one line, provided no item held a line break.
		    if(columns != 0 && ! (",".equals(s)))
		    {
		        //  the list has ended. if no item went over more than one line and it all fits, redo it on one line
		        if(keepOnOneLineIfFits && ! hitNewLine && currOff + addLen < formatter.maxLineLength + 2)
		        {
		            int 		currentLen	=	0;
		            int			currIndOff	=	0;
		            int   		spLen		=	0;
		            HashMap		vv			=	new HashMap();
		            
		            
		            if(! forceWrap || keepOnOneLineIfFits)
		            {
			            currIndOff	=	getCurrentIndentOffset();
			            
			            for(int j=0; j < items.length(); j++)
			            {
			                //  check for exceeding the line length
			                spLen	=	((StringBuffer)items.getElement(j)).length() + 1		//  one for the comma
					        			+	((formatter.globalSpaceBeforeCommas) ? 1 : 0)
								        +	((formatter.globalSpaceAfterCommas) ? 1 : 0);
								        
					        currentLen		+=	spLen;
					        
					        if(currentLen >= currIndOff + formatter.maxLineLength)
					        {
					        	//  if currentLen - spLen == 0 don't add
					        	if(currentLen - spLen != 0)
					        	{
					        		vv.put(new Integer(j),new Integer(j));
					        	}
					            currentLen	=	0;
					        }
			            }
		            }

		            // The line state is restored and the output cut back to where the list began
		            // before the trimmed items are written again.
		            formatter.tokensOnLine			=	tokensOnLine;
		            formatter.lineStart				=	lineStart;
		            formatter.globalForceWrapAfterMaxLineLen	=	forceAll;
		            setResultLength(sLength);
		            
		            // Token type 1 gets one space before the first item.
		            if(formatter.getTokenType(token) == 1)
		            {
		                appendResult(' ');
		            }
		            
		            for(int j=0; j < items.length(); j++)
		            {
		                appendResult(items.getElement(j).toString());
		                formatter.tokensOnLine++;
		                
		                if(j < items.length() - 1)
		                {
		                    if(formatter.globalSpaceBeforeCommas){appendResult(' ');}	appendResult(',');
		    				if(formatter.globalSpaceAfterCommas){appendResult(' ');}
		                }
		                
		            }
		        }
		    	       	
			    formatter.calculateCurrentLineStart(output);	            
		    	
			    if(this.includeEndToken)
			    {
		    		appendResult(this.hasNextAndString());
			    }
			    
			    inCommaList--;
			    
		        return;
		    }
		    
		    // Each item is the text processTokensUntil() writes after this point, ending at a
		    // comma or an end token.
		    int destSz	=	resultLength();
		    
		    formatter.processTokensUntil(output,null,null, terminators);

		    sb	=	new StringBuffer(resultSubstring(destSz));		    
		    
		    addLen	+=	sb.length();

		    if(currOff + sb.length() > maxLen){maxLen = currOff + sb.length();}
		    
		    if(sb.indexOf("\n") != -1){hitNewLine = true;}
		    
            // s is the token after the item, so the loop carries on only when a comma follows,
            // which is consumed here. An empty last item ("select a, from") then ends the list too.
            s	=	nextStringPlus(1);
            if(","	.equals(nextStringPlus(1)))
            {
                this.hasNext(null);

	            if(formatter.globalSpaceBeforeCommas){appendResult(' ');addLen++;}
	    		appendResult(',');
	    		
	    		addLen++;
	    		if(formatter.globalSpaceAfterCommas){appendResult(' ');addLen++;}

				if(forceWrap) {newLine();}				
            }
            
            columns++;
		    items.addElement(new StringBuffer(sb.toString().trim()));
		    
		    // Temp indents pushed inside an item are popped, so every item starts at the same
		    // level.
		    while(formatter.tempIndents.length() > sz)
		    {
		        formatter.removeTempIndent();
		    }
	    }
    }

    protected void	endOfStmt(StringBuffer result)
    {
    	formatter.endOfStmt(result);
    	
    }    
    /**
     * Removes trailing whitespace but never '\n' or '\r', so a line break already written is kept.
     */
    protected void  trim()
    {
        while(output.length() > 0 && 
            Character.isWhitespace(output.charAt(output.length() - 1)) 
            && output.charAt(output.length() - 1) != '\n'
            && output.charAt(output.length() - 1) != '\r')
        {
            output.deleteCharAt(output.length() - 1);
        }
    }
    
    protected	String	getUntil(String criteria)
    {
    	return		formatter.getUntil(criteria);
    }
    
    protected String	hasNextAndString()
    {
    	return		formatter.hasNextAndString(output);
    }
    
    protected	String	nextStringPlus(int adj)
    {
    	return	formatter.nextStringPlus(adj);
    }
    
    private	String	nextTokenKey()
    {
    	String	n	=	nextStringPlus(1);
    	return	(formatter.ignoreCase && n != null) ? n.toLowerCase() : n;
    }
    
    private	int	columnCount(Array data)
    {
    	for(int j = 0; j < data.length(); j++)
    	{
    		if(data.getElement(j) instanceof String[]){return ((String[])data.getElement(j)).length;}
    	}
    	return	0;
    }
    
    protected	String nextString()
    {
    	return	formatter.nextString();
    }
    
    protected	boolean	hasNext(StringBuffer	result)
    {
    	return	formatter.hasNext(result);
    }
    
    /**
     * These helpers all act on the buffer currently held in output.
     */
    protected	void	appendResult(String str)
    {
    	formatter.appendResult(output, str);
    }
    protected	void	appendResult(char c)
    {
    	formatter.appendResult(output, c);
    }    
    protected	void	reapplyIndent()
    {
    	formatter.reapplyIndent(output);
    }
    protected	void	newLine()
    {
    	formatter.newLine(output);
    }
    protected	void	newLine(boolean reproc)
    {
    	formatter.newLine(output, reproc);
    }    
    protected	void	increaseTempIndentToThisLevel(int	adjust)
    {
    	formatter.increaseTempIndentToThisLevel(output, adjust);
    }    
    protected	void	increaseTempIndentToThisLevel()
    {
    	formatter.increaseTempIndentToThisLevel(output);
    }
    protected	void	endOfStmt()
    {
    	this.endOfStmt(output);
    }
    protected	int		resultLength()
    {
    	return	output.length();
    }
    protected	void	setResultLength(int	resultLen)
    {
    	output.setLength(resultLen);
    }
    protected	int		getCurrentIndentOffset()
    {
        return  formatter.getCurrentIndentOffset(output);
    }
    protected	String	resultSubstring(int resultLen)
    {
    	return	output.substring(resultLen);
    }
    
	/**
	 * Registering the same name again replaces the earlier rule in nameMap.
	 */
	public void	setName(String n)
	{
		name	=	n;
		nameMap.put(name, this);
	}
}
