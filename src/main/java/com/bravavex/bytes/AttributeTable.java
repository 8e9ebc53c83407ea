/*
 * Maps IPTC application-record dataset numbers to their names through one static array shared by
 * every instance, so creating many tables costs nothing extra. Callers either walk the array with
 * size() and getAt(), or ask findByType() for one number. Both hand back the same AttributeDef
 * objects, whose fields are final. The numbers run from 0 to 202 with gaps, so a dataset number is
 * not an index into the array.
 */
package com.bravavex.bytes;

/**
 * The IPTC application record (2) datasets, in ascending dataset number.
 */
public class AttributeTable {

    /**
     * Fifty-seven entries. findByType scans them front to back, so the ascending order helps
     * readers and walks by index, not the lookup itself.
     */
    private static final AttributeDef[] DEFS = {
        new AttributeDef(0, "ApplicationRecordVersion"),
        new AttributeDef(3, "ObjectTypeReference"),
        new AttributeDef(4, "ObjectAttributeReference"),
        new AttributeDef(5, "ObjectName"),
        new AttributeDef(7, "EditStatus"),
        new AttributeDef(8, "EditorialUpdate"),
        new AttributeDef(10, "Urgency"),
        new AttributeDef(12, "SubjectReference"),
        new AttributeDef(15, "Category"),
        new AttributeDef(20, "SupplementalCategories"),
        new AttributeDef(22, "FixtureIdentifier"),
        new AttributeDef(25, "Keywords"),
        new AttributeDef(26, "ContentLocationCode"),
        new AttributeDef(27, "ContentLocationName"),
        new AttributeDef(30, "ReleaseDate"),
        new AttributeDef(35, "ReleaseTime"),
        new AttributeDef(37, "ExpirationDate"),
        new AttributeDef(38, "ExpirationTime"),
        new AttributeDef(40, "SpecialInstructions"),
        new AttributeDef(42, "ActionAdvised"),
        new AttributeDef(45, "ReferenceService"),
        new AttributeDef(47, "ReferenceDate"),
        new AttributeDef(50, "ReferenceNumber"),
        new AttributeDef(55, "DateCreated"),
        new AttributeDef(60, "TimeCreated"),
        new AttributeDef(62, "DigitalCreationDate"),
        new AttributeDef(63, "DigitalCreationTime"),
        new AttributeDef(65, "OriginatingProgram"),
        new AttributeDef(70, "ProgramVersion"),
        new AttributeDef(75, "ObjectCycle"),
        new AttributeDef(80, "By-line"),
        new AttributeDef(85, "By-lineTitle"),
        new AttributeDef(90, "City"),
        new AttributeDef(92, "Sub-location"),
        new AttributeDef(95, "Province-State"),
        new AttributeDef(100, "Country-PrimaryLocationCode"),
        new AttributeDef(101, "Country-PrimaryLocationName"),
        new AttributeDef(103, "OriginalTransmissionReference"),
        new AttributeDef(105, "Headline"),
        new AttributeDef(110, "Credit"),
        new AttributeDef(115, "Source"),
        new AttributeDef(116, "CopyrightNotice"),
        new AttributeDef(118, "Contact"),
        new AttributeDef(120, "Caption-Abstract"),
        new AttributeDef(122, "Writer-Editor"),
        new AttributeDef(125, "RasterizedCaption"),
        new AttributeDef(130, "ImageType"),
        new AttributeDef(131, "ImageOrientation"),
        new AttributeDef(135, "LanguageIdentifier"),
        new AttributeDef(150, "AudioType"),
        new AttributeDef(151, "AudioSamplingRate"),
        new AttributeDef(152, "AudioSamplingResolution"),
        new AttributeDef(153, "AudioDuration"),
        new AttributeDef(154, "AudioOutcue"),
        new AttributeDef(200, "ObjectPreviewFileFormat"),
        new AttributeDef(201, "ObjectPreviewFileVersion"),
        new AttributeDef(202, "ObjectPreviewData"),
    };

    public int size() {
        return DEFS.length;
    }

    /**
     * Valid indexes are 0 to size()-1, e.g. getAt(0) is dataset 0 and getAt(56) is dataset 202;
     * any other index throws ArrayIndexOutOfBoundsException.
     */
    public AttributeDef getAt(int index) {
        return DEFS[index];
    }

    /**
     * Returns the dataset with the given number, or null if it is not known.
     */
    public AttributeDef findByType(int type) {
        // Linear search, e.g. findByType(25) stops at index 11 and returns Keywords, while
        // findByType(1) passes every entry because no dataset 1 is listed.
        for (int i = 0; i < DEFS.length; i++) {
            if (DEFS[i].type == type) {
                return DEFS[i];
            }
        }
        // A number in a gap, such as 1, or outside 0-202 lands here, so callers must handle null.
        return null;
    }
}
