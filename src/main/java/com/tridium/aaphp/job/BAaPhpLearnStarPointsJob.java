package com.tridium.aaphp.job;

import com.tridium.aaphp.BAaPhpDevice;
import com.tridium.aaphp.BAaPhpStarNetwork;
import com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam;
import com.tridium.aaphp.datatypes.BAaPhpStarAttribute;
import com.tridium.aaphp.enums.BAaPhpDataTypesEnum;
import com.tridium.aaphp.messages.AaPhpMessageConst;
import com.tridium.aaphp.messages.AaPhpReadAttributeRequest;
import com.tridium.aaphp.messages.AaPhpReadAttributeResponse;
import com.tridium.aaphp.messages.AaPhpReadNextAttributeRequest;
import com.tridium.aaphp.messages.AaPhpReadNextAttributeResponse;

import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.job.JobCancelException;
import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * This job will learn star attributes under the input devices address object
 */
public class BAaPhpLearnStarPointsJob extends BSimpleJob
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Folder holding the learned points.
   */
  public static final Property learnedPoints = newProperty(0,
      new BFolder(), null);

  /**
   * Get learnedPoints.
   *
   * @return BFolder, space to put learned points.
   */
  public BFolder getLearnedPoints() { return (BFolder)get(learnedPoints); }

  /**
   * Set the LearnedPoints.
   *
   * @param points = BFolder, space to put learned points.
   */
  public void setLearnedPoints(BFolder points) { set(learnedPoints, points, null); }

  /**
   * Parameters used for the discovery.
   */
  public static final Property discoveryParameters =
      newProperty(0,
          new BAaPhpLearnStarPointsParam(),
          null);

  /**
   * Get discoveryParameters.
   *
   * @return BAaPhpLearnStarPointsParam
   */
  public BAaPhpLearnStarPointsParam getDiscoveryParameters()
  {
    return (BAaPhpLearnStarPointsParam)get(discoveryParameters);
  }

  /**
   * Set the Discovery Parameters.
   *
   * @param params = BAaPhpLearnStarPointsParam, the searchable parameters
   *  to use in the learning.
   */
  public void setDiscoveryParameters(BAaPhpLearnStarPointsParam params)
  {
    set(discoveryParameters, params, null);
  }

  /**
   * This is the Learned Topic.
   */
  public static final Topic learnedEntirePoint =
     newTopic(Flags.HIDDEN, null);

  /**
   * Fire learned entire point topic.
   */
  public void fireLearnedEntirePoint(BValue point)
  {
    fire(learnedEntirePoint, point, null);
  }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * Include type information for this object.
   *
   * @return the type of this job.
   * @see Type
   */
  public Type getType() { return TYPE; }

  /**
   * Static type for this object.
   */
  public static final Type TYPE = Sys.loadType(BAaPhpLearnStarPointsJob.class);

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  static final String MSG_KEY = "discovery.update", BAD_SUBUNIT_NBR = "BadSubunitNumber",
                       SUBUNIT_NOT_IN_MAP = "SubunitNotInMap", NO_CARD = "NoCard",
                       BAD_TYPE = "BadType", BAD_CHANNEL = "BadChannel";


  long numPriorGuesses = 0, prev1 = 0, prev2 = 0, prev3 = 0;
  String defaultAttr = "CV";
  String recycledAaPhpOrd;
  /**
   * A single attribute is reused for every probe, and learned points are stored as copies of it.
   */
  BAaPhpStarAttribute recycledStarAttrib = new BAaPhpStarAttribute( );

  BAaPhpStarNetwork aaphpNet;
  BAaPhpDevice aaphpDev;

  int unit;
  int subUnit, fromSubUnit, toSubUnit, nbrSubUnits, nbrPerSubUnit;
  int card, fromCard, toCard, nbrCards, nbrPerCard;
  int channel, fromChannel, toChannel, nbrChannels, nbrPerChannel;
  int subChannel, fromSubChannel, toSubChannel, nbrSubChannels, nbrPerSubChannel;
  BAaPhpDataTypesEnum[] fundamentalTypes;
  int typeId = 0, fromTypeId, toTypeId, nbrTypeIds, nbrPerTypeId;

  // attempt counts for progress and time estimates.
  int numLearnAttempts = 0, necessaryLearnAttempts;
  long startTick = 0L;

///////////////////////////////////////////////////////////////////////////////
// Exception Definitions
////////////////////////////////////////////////////////////////////////////////

  class SubUnitNotInMapException extends Exception { }
  class BadSubUnitNumberException extends Exception { }
  class NoCardException extends Exception { }
  class BadChannelException extends Exception { }
  class BadTypeException extends Exception { }

////////////////////////////////////////////////////////////////
// CONSTRUCTOR
////////////////////////////////////////////////////////////////

  public BAaPhpLearnStarPointsJob() { }

  /**
   * Creates a new BAaPhpLearnStarPointsJob for the given device.
   *
   * @param device  the device whose points are learned.
   * @param params  the scope of the discovery.
   */
  public BAaPhpLearnStarPointsJob(BAaPhpDevice device, BAaPhpLearnStarPointsParam params)
  {
    aaphpDev = device;
    // The device must belong to a star network, or this cast throws ClassCastException.
    aaphpNet = (BAaPhpStarNetwork)aaphpDev.getAaPhpNetwork();
    unit = aaphpNet.translateAddress(aaphpDev.getAddress());

    fromSubUnit = params.getFromSubUnit();
    toSubUnit = params.getToSubUnit();
    fromCard = params.getFromCard();
    toCard = params.getToCard();
    fromChannel = params.getFromChannel();
    toChannel = params.getToChannel();
    fromSubChannel = params.getFromSubChannel();
    toSubChannel = params.getToSubChannel();

    // Map the types to the array.
    BVector v = params.getFundamentalTypes().getEnumValues();
    fundamentalTypes = v.getChildren(BAaPhpDataTypesEnum.class);
    fromTypeId = 0;
    toTypeId = fundamentalTypes.length-1;

    // Loops nest as subunit, type, card, channel, subchannel, and each nbrPer value is the number
    // of probes under one step of that level. For 2 subchannels, 4 channels, 1 card and 2 types,
    // nbrPerTypeId is 8 and nbrPerSubUnit is 16.
    nbrSubChannels = toSubChannel-fromSubChannel+1;
    nbrChannels = toChannel-fromChannel+1;
    nbrCards = toCard-fromCard+1;
    nbrTypeIds = toTypeId-fromTypeId+1;
    nbrSubUnits = toSubUnit-fromSubUnit+1;

    nbrPerSubChannel = 1;
    nbrPerChannel = nbrSubChannels * nbrPerSubChannel;
    nbrPerCard = nbrChannels * nbrPerChannel;
    nbrPerTypeId = nbrCards * nbrPerCard;
    nbrPerSubUnit = nbrTypeIds * nbrPerTypeId;

    // Number of attributes to learn from scope limits.
    necessaryLearnAttempts = nbrSubUnits * nbrPerSubUnit;

    setDiscoveryParameters(params);
  }

////////////////////////////////////////////////////////////////
// Job entry
////////////////////////////////////////////////////////////////

  public void run(Context cx) throws Exception
  {
  // leave a comment in the log
    logMessage(BAaPhpDevice.LEXICON.getText("discovery.start", new Object[] {new Integer(necessaryLearnAttempts)}));

    // time estimate
    startTick = Clock.ticks();
    learnSubUnits();
    logMessage(BAaPhpDevice.LEXICON.getText("discovery.complete", new Object[] {BRelTime.toString(Clock.ticks()-startTick)}));
  }

  /**
   * Iterate over the subunits given.
   */
  private final void learnSubUnits()
  {
    // A subunit-level error ends that subunit and moves on to the next. Progress then jumps to the
    // end of that subunit, which is 50 after the first of two subunits in the example.
    for (subUnit = fromSubUnit; subUnit <= toSubUnit; subUnit++)
    {
      try { learnDataTypes(); }

      catch(BadSubUnitNumberException ssne) { /* eat handling responsibility */ }
      catch(SubUnitNotInMapException ssne) { /* eat handling responsibility */ }

      finally { progress((int)(((double)(subUnit-fromSubUnit+1)*nbrPerSubUnit/ necessaryLearnAttempts) * 100)); }
    }
  }

  /**
   * Iterate over the datatypes given.
   */
  private final void learnDataTypes() throws BadSubUnitNumberException, SubUnitNotInMapException
  {
    for (typeId = fromTypeId; typeId <= toTypeId; typeId++)
    {
      // No estimate is made for the first type, which keeps the number of points done above zero.
      if (typeId > fromTypeId)
        timedJobMessage();

      learnCards();
    }
  }

  /**
   * Iterates over the cards given.
   */
  private final void learnCards() throws BadSubUnitNumberException, SubUnitNotInMapException
  {
    for (card = fromCard; card <= toCard; card++)
    {
      // A missing card skips only its remaining channels; the next card is still probed.
      try { learnChannels(); }
      catch(NoCardException nce) { /* eat */ }
    }
  }

  /**
   * Returns how many points have already been learned.
   * @return points learned
   */
  private final int getPointsSoFar()
  {
    // Probes finished before the current position, read from the loop counters; valid only while
    // the loops run. For subunit 1 of 1..2, type 1, card 0, channel 2 and subchannel 0 in the
    // example, this is 16+8+0+4+0 = 28.
    return ((subUnit-fromSubUnit) * nbrPerSubUnit) +
             ((typeId-fromTypeId) * nbrPerTypeId) +
               ((card-fromCard) * nbrPerCard) +
                 ((channel-fromChannel) *nbrPerChannel) +
                  ((subChannel-fromSubChannel) * nbrPerSubChannel);
  }

  private final void updateProgress()
  {
    progress((int)(((double)getPointsSoFar()/necessaryLearnAttempts) * 100));
  }

  /**
   * Iterates over the channels given.
   */
  private final void learnChannels() throws BadSubUnitNumberException,
      SubUnitNotInMapException, NoCardException
  {
    for (channel = fromChannel; channel <= toChannel; channel++)
      learnSubChannels();
  }

  /**
   * Iterates over the sub channels given, then attempts to learn.
   */
  private final void learnSubChannels()
    throws BadSubUnitNumberException, SubUnitNotInMapException, NoCardException
  {
    for(subChannel = fromSubChannel; subChannel <= toSubChannel; subChannel++)
    {
      // Progress is reported before the probe, so it counts only completed probes.
      updateProgress();
      learnPoint();
    } // for subChannel
  }

  /**
   * Notify a time remaining estimate to the user.
   */
  void timedJobMessage()
  {
    // called as a new type starts: the subunit's earlier types are done
    double pointsDone = (subUnit-fromSubUnit) * nbrPerSubUnit + (typeId-fromTypeId) * nbrPerTypeId;
    // Elapsed time per finished point times the points left; 8 of 32 done after 10 s gives 30 s.
    long rawTimeRemain = (long)((Clock.ticks() - startTick)
      / pointsDone * (necessaryLearnAttempts-pointsDone));
    long timeRemain = rawTimeRemain;

    try
    {
      // The raw estimate is averaged with up to three earlier raw estimates to smooth it.
      if (numPriorGuesses == 1)
        timeRemain = (timeRemain + prev1)/2;
      else if(numPriorGuesses == 2)
        timeRemain = (timeRemain + prev1 + prev2)/3;
      else if(numPriorGuesses >= 3)
        timeRemain = (timeRemain + prev1 + prev2 + prev3)/4;
      // Nothing is logged until three earlier estimates exist.
      if (numPriorGuesses > 2)
      {
        Object[] param = {BRelTime.toString(timeRemain)};
        logMessage(BAaPhpDevice.LEXICON.getText(MSG_KEY, param));
      }
    }
    finally
    {
      // The history keeps raw estimates, not averaged ones, and is updated even if logging throws.
      numPriorGuesses++;
      prev3 = prev2;
      prev2 = prev1;
      prev1 = rawTimeRemain;
    }
  }

  /**
   * Sets up the recycled attribute for the current position and learns it.
   */
  private final void learnPoint() throws BadSubUnitNumberException,
      SubUnitNotInMapException, NoCardException
  {
    recycledStarAttrib.setSubUnit(subUnit);
    recycledStarAttrib.setCard(card);
    recycledStarAttrib.setChannel(channel);
    recycledStarAttrib.setSubChannel(subChannel);
    recycledStarAttrib.setFundamentalType(fundamentalTypes[typeId]);
    // Each position starts from the default attribute; its other attributes are reached through
    // read-next requests.
    recycledStarAttrib.setAttr(AaPhpMessageConst.DEFAULT_ATTRIBUTE);
    learnPoint(getLearnedPoints());
  }

  /**
   * Initial point learning call.
   *
   * @param parent is the container for the points, named
   * <type>_<card nbr>_<channel nbr>_<attribute name>
   */
  private final void learnPoint(BComponent parent) throws BadSubUnitNumberException,
      SubUnitNotInMapException, NoCardException
  {
    // Cancellation is checked before every probe. If the job is not alive but not cancelling, the
    // probe is skipped silently.
    if (isAlive())
    {
      recycledAaPhpOrd = recycledStarAttrib.getAaPhpOrd();
      AaPhpReadAttributeRequest readAttrReq = new AaPhpReadAttributeRequest( unit,
        recycledAaPhpOrd );
      AaPhpReadAttributeResponse readAttrRes = (AaPhpReadAttributeResponse)aaphpNet.sendSync(readAttrReq);
      // No reply, or an error other than the three known ones (matched ignoring case), skips this
      // point and the scan goes on.
      if (readAttrRes != null)
      {
        if (readAttrRes.isError())
        {
          if ( readAttrRes.getErrorMsg().equalsIgnoreCase(SUBUNIT_NOT_IN_MAP))
            throw new SubUnitNotInMapException();
          else if(readAttrRes.getErrorMsg().equalsIgnoreCase(BAD_SUBUNIT_NBR))
            throw new BadSubUnitNumberException();
          else if(readAttrRes.getErrorMsg().equalsIgnoreCase(NO_CARD))
            throw new NoCardException();
        }
        else
        {
          processLearnedPoint(parent, readAttrRes);
        }
      } // response was not null
    }
    // Aborted by user.
    else if (getJobState() == BJobState.canceled || getJobState() == BJobState.canceling)
    {
      throw new JobCancelException( );
    }
  }

  /**
   * Given the point, add it to the learn folder.
   */
  private final void processLearnedPoint(BComponent parent, AaPhpReadAttributeResponse readAttrRes)
  {
    StringBuffer sb = new StringBuffer();
    sb.append(recycledStarAttrib.getFundamentalType().getDisplayTag(null)).append('_');
    sb.append(Integer.toString(recycledStarAttrib.getCard(),16)).append('_');
    sb.append(Integer.toString(recycledStarAttrib.getChannel(),16));
    sb.append('_').append(readAttrRes.getAttributeName());
    // The name holds the type tag, card and channel in hex and the attribute name; card 10 and
    // channel 2 give "tag_a_2_attr".
    String attrName = SlotPath.escape(sb.toString());
    // A copy is stored so that later changes to the recycled attribute do not alter the learned
    // point.
    BAaPhpStarAttribute discovered = (BAaPhpStarAttribute)recycledStarAttrib.newCopy();
    discovered.setRawDataHex(readAttrRes.getRawDataHex());
    discovered.setNumericEncodingType(readAttrRes.getEncodingValue());
    discovered.setAttr(readAttrRes.getAttributeName());
    discovered.setDiscoverValue(readAttrRes.getAttrConv().getStringVal(null));
    // The trailing '?' has add make the name unique, since subunit and subchannel are not part of
    // it.
    parent.add(attrName+'?', discovered, 0, readAttrRes.getAttrConv().getDefaultFacets(), null);

    heartbeat();

    // A point added to the folder becomes the parent of the further attributes.
    if (parent instanceof BFolder)
    {
      defaultAttr = readAttrRes.getAttributeName();
      learnAttributes(discovered);
    }
    else if (parent instanceof BAaPhpStarAttribute)
    {
      // Further attributes become children of that same point, not of each other.
      learnAttributes((BAaPhpStarAttribute)parent);
    }
    else throw new IllegalArgumentException("The given parent should be " +
      "been a BFolder or BAaPhpStarAttribute. Please have my program fixed.");
  }

  /**
   * Learns the associated attributes given, and adds it to the given parent
   */
  private final void learnAttributes(BAaPhpStarAttribute parent)
  {
    AaPhpReadNextAttributeRequest readNextAttrReq = new AaPhpReadNextAttributeRequest( unit,
      recycledAaPhpOrd );
    AaPhpReadNextAttributeResponse readNextAttrRes = (AaPhpReadNextAttributeResponse)aaphpNet.sendSync(readNextAttrReq);
    // No reply, an error or a null next ord ends the chain without firing learnedEntirePoint.
    if (readNextAttrRes != null && !readNextAttrRes.isError() && readNextAttrRes.getNextAaPhpOrd() != null)
    {
      // A blank name, or a return to the first attribute, means every attribute of the point has
      // been read.
      if (readNextAttrRes.getAttributeName().equals(defaultAttr) || readNextAttrRes.getAttributeName().trim().length() <= 0)
      {
        fireLearnedEntirePoint(BString.DEFAULT);
      }
      else
      {
        recycledStarAttrib.setAttr(readNextAttrRes.getAttributeName());
        // The ord moves forward so that the next read-next continues from this attribute.
        recycledAaPhpOrd = recycledStarAttrib.getAaPhpOrd();
        processLearnedPoint( parent, readNextAttrRes);
      }
    }
  }


  ///////////////////////////////////////////////////////////////////////////////
  // Logging
  ////////////////////////////////////////////////////////////////////////////////

  /**
   * Logging control
   */
  private final void logMessage(String msg)
  {
    log().message(msg);
    if (aaphpNet != null)
    {
      // The network log is raised to MESSAGE only for this one entry, then restored.
      int initLev = aaphpNet.getLog().getSeverity();
      aaphpNet.getLog().setSeverity(Log.MESSAGE);
      aaphpNet.getLog().message(new StringBuffer("Learn Star Points Job:").append(msg).toString());
      aaphpNet.getLog().setSeverity(initLev);
    }
  }
}
