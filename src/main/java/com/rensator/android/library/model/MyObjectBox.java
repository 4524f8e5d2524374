/*
 * Builds the ObjectBox model for sixteen entities and hands it to a BoxStoreBuilder. builder()
 * calls getModel(), which creates one ModelBuilder and passes it to one build method per entity.
 * Each build method opens an EntityBuilder on that shared ModelBuilder, sets the entity's id/uid
 * and last-property pair, defines numbered properties with fixed uids, and closes it with
 * entityDone(). After all sixteen entities are added, getModel() writes the model table into the
 * ModelBuilder's buffer and returns the bytes: the name "default", the entity vector and the last
 * entity, index and relation pairs. builder() then registers each entity's generated __INSTANCE
 * and returns the builder for the caller to configure further.
 */
package com.rensator.android.library.model;

import I2.a_2;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.ModelBuilder.PropertyBuilder;

import java.nio.Buffer;

/**
 * Only static members and no fields, so nothing carries over between calls. builder() is the one
 * public entry point, and every other method is reached through it.
 */
public class MyObjectBox {

    /**
     * Returns the serialised model as a byte array. All sixteen entities go into one ModelBuilder
     * first, then the top-level table is written and the buffer's bytes come from j(). It runs
     * again on every builder() call and produces a new array each time.
     */
    private static byte[] getModel() {
        // Local to this call and reached by the build methods only through their parameter, so
        // each model starts from an empty entity list.
        ModelBuilder modelBuilder = new ModelBuilder();
        // Each number set here travels with the uid on the next line: lastEntityId with
        // lastEntityUid, lastIndexId with lastIndexUid, lastRelationId with lastRelationUid. The
        // pairs are written together further down. The entity number must stay at or above
        // every number passed to entityBuilder.id() in the build methods. Those top out at 17 (ChatMember), so 25
        // leaves room, and a new entity can take 26, with this pair moving to 26 and that entity's
        // uid.
        modelBuilder.lastEntityId = 25;
        // No entity built below carries id 25 or this uid. The pair is passed unchanged, together
        // with lastEntityId, to createIdUid further down. Changing only one half would separate
        // the number from its uid.
        modelBuilder.lastEntityUid = 5007738623266103392L;
        // The index number must stay at or above every number passed to indexId() on a relation
        // property. The highest in use is 46 (Verification.providerDataId). No two properties in
        // the whole model share an index number, so a new relation takes 48 and this pair moves
        // with it.
        modelBuilder.lastIndexId = 47;
        // No indexId() call below uses 47 or this uid. Relation indexes run from 12 to 46 with
        // gaps, so this pair stands above them all.
        modelBuilder.lastIndexUid = 6023646958708930454L;
        // No call in this file defines a standalone relation, because every link between entities
        // is a property that names a target entity and gets an index. So nothing here keeps 15 in
        // step, and the pair is only copied into the model table.
        modelBuilder.lastRelationId = 15;
        modelBuilder.lastRelationUid = 2552553434071869257L;
        
        // One call per entity, in the same order as the registrations in builder(). The entity
        // list in modelBuilder.entityOffsets is serialised only after the last of these calls, so every entity
        // has to be built before that point.
        buildEntityAccount(modelBuilder);
        // The build methods share nothing but modelBuilder and read no result from one another. A
        // relation names its target entity by string, so Attachment can point at MessageData even
        // though MessageData is built five calls later.
        buildEntityAttachment(modelBuilder);
        buildEntityChat(modelBuilder);
        buildEntityChatDisclaimer(modelBuilder);
        buildEntityChatMember(modelBuilder);
        buildEntityCompany(modelBuilder);
        buildEntityDisclaimerData(modelBuilder);
        buildEntityIdentityProvider(modelBuilder);
        // MessageData is the target of Attachment.messageId and MessagePayload.messageDataId. It
        // links to Chat and UserInfo in turn.
        buildEntityMessageData(modelBuilder);
        buildEntityMessagePayload(modelBuilder);
        buildEntityMessagePayloadAnswer(modelBuilder);
        buildEntityMessagePayloadOption(modelBuilder);
        buildEntityMessagePayloadUser(modelBuilder);
        buildEntityThemeData(modelBuilder);
        buildEntityUserInfo(modelBuilder);
        // Verification comes last and links to IdentityProvider, UserInfo and Company, all of
        // which are built earlier in this list.
        buildEntityVerification(modelBuilder);
        
        // Serialize the model table into the flat buffer
        a_2 flatBuffer = modelBuilder.fbb;
        // The model name and the entity vector are both created before the l(9) call, and only
        // their int offsets are kept. Those offsets are passed on at the b(1, …) and b(3, …) calls
        // below.
        int nameOffset = flatBuffer.e("default");
        // modelBuilder.entityOffsets is filled by the sixteen build calls above. Its contents at
        // this point are what goes into the vector.
        int entitiesOffset = modelBuilder.createVector(modelBuilder.entityOffsets);
        flatBuffer.l(9);
        // Passes the "default" name offset from the line above, keyed by 1.
        flatBuffer.b(1, nameOffset);
        flatBuffer.a(0, 2);
        flatBuffer.h(8, 0);
        // The compound assignment is evaluated as the index argument before putLong runs.
        // flatBuffer.b is therefore lowered by 8, the long 1L is written at that lowered position,
        // and b stays lowered for every later call.
        flatBuffer.a.putLong(flatBuffer.b -= 8, 1L);
        flatBuffer.k(2);
        // Passes the entity vector offset, keyed by 3. Two int offsets from the start of this
        // block feed the b calls, and neither is reused after this line.
        flatBuffer.b(3, entitiesOffset);
        // Read back as an Integer so that a null field skips the write. All three last-id fields
        // are set at the top of this method, so in this code all three pairs are always written.
        Integer lastEntityId = modelBuilder.lastEntityId;
        if (lastEntityId != null) {
            // createIdUid pairs the int id with its long uid inside flatBuffer. The returned
            // offset goes to d() keyed by 4. The index pair below uses 5 and the relation pair
            // uses 7.
            flatBuffer.d(4, io.objectbox.model.IdUid.createIdUid(flatBuffer, lastEntityId.intValue(), modelBuilder.lastEntityUid));
        }
        Integer lastIndexId = modelBuilder.lastIndexId;
        if (lastIndexId != null) {
            flatBuffer.d(5, io.objectbox.model.IdUid.createIdUid(flatBuffer, lastIndexId.intValue(), modelBuilder.lastIndexUid));
        }
        Integer lastRelationId = modelBuilder.lastRelationId;
        if (lastRelationId != null) {
            flatBuffer.d(7, io.objectbox.model.IdUid.createIdUid(flatBuffer, lastRelationId.intValue(), modelBuilder.lastRelationUid));
        }
        // The int from f() is kept as modelOffset because the value passed to i() two lines down
        // is computed from it. This call must therefore come before that line.
        int modelOffset = flatBuffer.f();
        // Finish the buffer with the model as root table
        flatBuffer.h(flatBuffer.c, 4);
        flatBuffer.h(4, 0);
        // Worked shape of the argument: g() minus modelOffset, plus 4. If g() returned 1000 and
        // modelOffset were 600, i() would receive 404.
        flatBuffer.i(flatBuffer.g() - modelOffset + 4);
        ((Buffer) flatBuffer.a).position(flatBuffer.b);
        flatBuffer.g = true;
        // This array is the only output of getModel(). builder() passes it straight to the
        // BoxStoreBuilder constructor.
        return flatBuffer.j();
    }

    /**
     * The largest entity here. Property numbers run 1–13 and 16–47, then a scattered set from 49
     * to 62. The numbers 14, 15, 48, 54, 55, 57 and 61 belong to no property.
     */
    private static void buildEntityAccount(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "Account");
        // Entity number 8 with its uid. It stays within the lastEntityId of 25 set in getModel().
        entityBuilder.id(8, 4947648343551553561L);
        // This pair matches the highest property number in Account, 62, and the uid given to
        // featureConferenceBackgroundBlur. Every entity keeps its last-property pair equal to its
        // highest property's pair. A new Account property would take 63, and this call would move
        // to 63 and the new uid.
        entityBuilder.lastPropertyId(62, 6267422020497928604L);
        
        // In every build method the properties are defined only between this call and the closing
        // entityDone(). Nothing is added to the entity after entityDone().
        entityBuilder.d();
        // The id property takes number 1 in every entity and is the only one given flags(1). The other
        // properties that take a flags() call use 2.
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        // Each property carries its own number and its own uid. The number is unique only within
        // its entity: every entity reuses 1 for id, and numbers such as 2 appear in several
        // entities.
        idProperty.id(1, 2656834762452825847L);
        idProperty.flags(1);
        // The two nulls mean no target entity, and the same form is used for every plain field.
        // Only the relation properties near the end of each build method fill in those two names.
        entityBuilder.property("jid", null, null, 9).id(2, 6212208736622239883L);
        PropertyBuilder xmppProperty = entityBuilder.property("xmpp", null, null, 9);
        xmppProperty.id(3, 6634357036746967035L);
        // In Account, flags(2) goes on xmpp, status, email and companyName, and not on jid,
        // companyId or ownJid. The flag follows the chosen property, not the type number 9 they
        // share.
        xmppProperty.flags(2);
        entityBuilder.property("active", null, null, 1).id(4, 8460089572798598830L);
        entityBuilder.property("privateAccount", null, null, 1).id(5, 3862392086817077661L);
        PropertyBuilder statusProperty = entityBuilder.property("status", null, null, 9);
        statusProperty.id(6, 2322430332951097983L);
        statusProperty.flags(2);
        PropertyBuilder emailProperty = entityBuilder.property("email", null, null, 9);
        emailProperty.id(7, 5830204958253878042L);
        emailProperty.flags(2);
        entityBuilder.property("companyId", null, null, 9).id(8, 6552796160928309667L);
        PropertyBuilder companyNameProperty = entityBuilder.property("companyName", null, null, 9);
        companyNameProperty.id(9, 1931125836022572888L);
        companyNameProperty.flags(2);
        entityBuilder.property("isCompanyAdmin", null, null, 1).id(10, 3038671341325088838L);
        entityBuilder.property("lastSynchronization", null, null, 10).id(11, 2482734466558531569L);
        entityBuilder.property("ownJid", null, null, 9).id(12, 1114762581496687392L);
        entityBuilder.property("shared", null, null, 1).id(13, 1018031953063631786L);
        // Features
        entityBuilder.property("threadMembersLimit", null, null, 6).id(16, 4530507931011191143L);
        entityBuilder.property("filesLimit", null, null, 6).id(17, 260354065181416413L);
        entityBuilder.property("fileSizeLimit", null, null, 6).id(18, 5147210917247069195L);
        entityBuilder.property("featurePinRequired", null, null, 1).id(19, 661935467622680780L);
        entityBuilder.property("featurePdfExport", null, null, 1).id(20, 4524328064548277111L);
        entityBuilder.property("featureInviteUser", null, null, 1).id(21, 3382525674012535790L);
        entityBuilder.property("featureAdvancedThreadSettings", null, null, 1).id(22, 8421931646103817596L);
        entityBuilder.property("featureCoworkers", null, null, 1).id(23, 7724028867294489749L);
        entityBuilder.property("featureCreateThread", null, null, 1).id(24, 8282023041729699312L);
        entityBuilder.property("featureConferencing", null, null, 1).id(25, 59290913395978150L);
        // Call order does not follow the numbers: 58, 56, 60 and 62 sit between 25 and 26. Each
        // property is placed by its own id call, so new properties can go anywhere in the list as
        // long as they take a fresh number.
        entityBuilder.property("featureConferenceMixing", null, null, 1).id(58, 5267717483103487L);
        entityBuilder.property("featureConferenceSpeaker", null, null, 1).id(56, 221409934530577553L);
        entityBuilder.property("featureConferenceCallSounds", null, null, 1).id(60, 5768708028843444165L);
        entityBuilder.property("featureConferenceBackgroundBlur", null, null, 1).id(62, 6267422020497928604L);
        entityBuilder.property("featureCustomTheme", null, null, 1).id(26, 2000845274785744384L);
        entityBuilder.property("featureMessageStatus", null, null, 1).id(27, 2590120252374490021L);
        entityBuilder.property("featureSeenBy", null, null, 1).id(28, 8803388768470560667L);
        entityBuilder.property("featureLike", null, null, 1).id(29, 8292560022793164066L);
        entityBuilder.property("featureShowNotificationContext", null, null, 1).id(30, 6304892829673565373L);
        entityBuilder.property("featureThreadMemberAsContact", null, null, 1).id(31, 2331078620552010424L);
        entityBuilder.property("canGenerateLoginQR", null, null, 1).id(32, 9102072528228069545L);
        entityBuilder.property("useVerificationServices", null, null, 1).id(33, 6927472669319891979L);
        entityBuilder.property("hasCryptoChats", null, null, 1).id(34, 3386591298647781271L);
        entityBuilder.property("mailConversationSend", null, null, 1).id(35, 8435515968278342694L);
        entityBuilder.property("companyActive", null, null, 1).id(36, 4702325856170061599L);
        entityBuilder.property("allowAllDomains", null, null, 1).id(37, 8909634195070473661L);
        entityBuilder.property("canExportPdf", null, null, 1).id(38, 8613597333370174071L);
        entityBuilder.property("canLike", null, null, 1).id(39, 2605206193807839002L);
        entityBuilder.property("canDelete", null, null, 1).id(40, 1133576673377972706L);
        entityBuilder.property("canShare", null, null, 1).id(41, 7206827683458222472L);
        entityBuilder.property("pinRequired", null, null, 1).id(42, 6604656441764025655L);
        entityBuilder.property("showNotificationContext", null, null, 1).id(43, 8120178684030677328L);
        entityBuilder.property("showVerificationWarning", null, null, 1).id(44, 6857371147879424450L);
        entityBuilder.property("canVerifyAccount", null, null, 1).id(45, 4601035188307580282L);
        // Properties 52 and 59 are defined among the 40s, away from their numeric neighbours.
        entityBuilder.property("canSubscribeNewsletter", null, null, 1).id(52, 6792894849539526571L);
        entityBuilder.property("conferenceMixingThread", null, null, 1).id(59, 3028427840765996215L);
        entityBuilder.property("themeId", null, null, 9).id(46, 2965092509526412959L);
        entityBuilder.property("themeModified", null, null, 10).id(47, 9160580446435926753L);
        entityBuilder.property("newsletter", null, null, 1).id(50, 5086748208453878268L);
        entityBuilder.property("newsletterPopup", null, null, 1).id(51, 7963553549225928549L);
        entityBuilder.property("hasActivity", null, null, 1).id(53, 7845506100305089717L);
        // Relations
        PropertyBuilder userDataIdProperty = entityBuilder.property("userDataId", "UserInfo", "userData", 11);
        userDataIdProperty.id(49, 8943002606423626159L);
        userDataIdProperty.a();
        // Every relation property in this file assigns the flags field directly with 1544, after
        // a(), rather than calling flags(). Plain properties use flags(1) or flags(2).
        userDataIdProperty.flags = 1544;
        // Index 33 with its uid. A new relation property takes the next free model-wide index
        // number and moves lastIndexId with it.
        userDataIdProperty.indexId(33, 3123639530093247137L);

        // Closes Account. The next build method opens a new EntityBuilder on the same
        // modelBuilder.
        entityBuilder.entityDone();
    }

    /**
     * Numbers 1–14 and 16–20 are in use, and 15 is skipped. The entity has two relations, one to
     * Account and one to MessageData.
     */
    private static void buildEntityAttachment(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "Attachment");
        entityBuilder.id(10, 1255933907770774953L);
        // Matches rejectMessage, number 20 and the same uid.
        entityBuilder.lastPropertyId(20, 4749849506097744128L);
        
        entityBuilder.d();
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        idProperty.id(1, 2198214062874189466L);
        idProperty.flags(1);
        entityBuilder.property("accountJid", null, null, 9).id(2, 7768041443202896915L);
        entityBuilder.property("attachmentId", null, null, 9).id(3, 3087230071389261430L);
        PropertyBuilder nameProperty = entityBuilder.property("name", null, null, 9);
        nameProperty.id(4, 7253186705786576944L);
        nameProperty.flags(2);
        PropertyBuilder mimeProperty = entityBuilder.property("mime", null, null, 9);
        mimeProperty.id(5, 1571368723775312574L);
        mimeProperty.flags(2);
        entityBuilder.property("md5sum", null, null, 9).id(6, 761075381004612826L);
        entityBuilder.property("size", null, null, 6).id(7, 8466353716837827306L);
        entityBuilder.property("hasPreview", null, null, 1).id(8, 1536966704884785942L);
        PropertyBuilder pathProperty = entityBuilder.property("path", null, null, 9);
        pathProperty.id(9, 7333853157288042468L);
        pathProperty.flags(2);
        entityBuilder.property("date", null, null, 10).id(10, 6024477546640739117L);
        entityBuilder.property("messageReferenceId", null, null, 9).id(11, 8845075278584880532L);
        entityBuilder.property("conversation", null, null, 9).id(12, 5787929841209727640L);
        entityBuilder.property("threadJid", null, null, 9).id(13, 2038576870579009117L);
        entityBuilder.property("hidden", null, null, 1).id(14, 7481257277066319268L);
        // The reject fields 18–20 come before the relations numbered 17 and 16, so definition
        // order and numbering differ here too.
        entityBuilder.property("rejected", null, null, 1).id(18, 7405256342349569300L);
        entityBuilder.property("rejectCode", null, null, 5).id(19, 4531964603311946016L);
        entityBuilder.property("rejectMessage", null, null, 9).id(20, 4749849506097744128L);
        PropertyBuilder accountDataIdProperty = entityBuilder.property("accountDataId", "Account", "accountData", 11);
        accountDataIdProperty.id(17, 8021412386728198163L);
        accountDataIdProperty.a();
        accountDataIdProperty.flags = 1544;
        accountDataIdProperty.indexId(25, 5489747978502401383L);
        // The relation name "message" is messageId without "Id". Its target is MessageData, which
        // getModel() builds after this entity.
        PropertyBuilder messageIdProperty = entityBuilder.property("messageId", "MessageData", "message", 11);
        messageIdProperty.id(16, 4086913846212306972L);
        messageIdProperty.a();
        messageIdProperty.flags = 1544;
        messageIdProperty.indexId(12, 7254646959935435385L);
        
        entityBuilder.entityDone();
    }

    /**
     * Numbers 16, 25 and 34 belong to no Chat property. 53 is the highest and is defined midway,
     * between allowMemberInvite (14) and closeAfter (15).
     */
    private static void buildEntityChat(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "Chat");
        entityBuilder.id(16, 5119399785215745244L);
        // Matches showMessageHistory, number 53 and the same uid.
        entityBuilder.lastPropertyId(53, 6567329354542306587L);

        entityBuilder.d();
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        idProperty.id(1, 6298648322867891970L);
        idProperty.flags(1);
        PropertyBuilder subjectProperty = entityBuilder.property("subject", null, null, 9);
        subjectProperty.id(2, 3124098880908323048L);
        subjectProperty.flags(2);
        entityBuilder.property("jid", null, null, 9).id(3, 2182308786878531566L);
        entityBuilder.property("closed", null, null, 1).id(4, 4464067418473215133L);
        entityBuilder.property("deletedUser", null, null, 1).id(5, 8222274249075185448L);
        entityBuilder.property("isOwner", null, null, 1).id(6, 3441692183441915665L);
        // isAdmin takes 40, and the numbers after it in call order fall back into the single
        // digits.
        entityBuilder.property("isAdmin", null, null, 1).id(40, 8177374634930460802L);
        entityBuilder.property("ownerJid", null, null, 9).id(7, 2134659923728434620L);
        entityBuilder.property("hasSeen", null, null, 1).id(8, 8648338051221003739L);
        entityBuilder.property("bookmarked", null, null, 1).id(9, 8210606272525634456L);
        entityBuilder.property("important", null, null, 1).id(10, 6587061191842082574L);
        entityBuilder.property("companyId", null, null, 9).id(11, 7185468220917702915L);
        PropertyBuilder companyNameProperty = entityBuilder.property("companyName", null, null, 9);
        companyNameProperty.id(12, 6708385570800769762L);
        companyNameProperty.flags(2);
        entityBuilder.property("autoClose", null, null, 1).id(13, 5806845809822763259L);
        entityBuilder.property("allowMemberInvite", null, null, 1).id(14, 8958055531526116069L);
        entityBuilder.property("showMessageHistory", null, null, 1).id(53, 6567329354542306587L);
        entityBuilder.property("closeAfter", null, null, 6).id(15, 3056212324900489593L);
        entityBuilder.property("allowContacts", null, null, 1).id(41, 11238326742257723L);
        entityBuilder.property("allowPrivate", null, null, 1).id(42, 3235961485833327943L);
        entityBuilder.property("autoExpire", null, null, 1).id(17, 2046200047961033925L);
        entityBuilder.property("expireAfter", null, null, 6).id(18, 5861747702351728336L);
        entityBuilder.property("mailConversation", null, null, 1).id(19, 8371844206458055542L);
        entityBuilder.property("ownerForwardAllMessages", null, null, 1).id(20, 909027319221039935L);
        entityBuilder.property("contactsForwardAllMessages", null, null, 1).id(21, 6454747258873263498L);
        entityBuilder.property("coworkerForwardAllMessages", null, null, 1).id(22, 2970787704984867632L);
        entityBuilder.property("conferenceSpeaker", null, null, 1).id(43, 8039285978581266302L);
        entityBuilder.property("conferenceMixing", null, null, 1).id(44, 5270449672989137038L);
        entityBuilder.property("conferenceStartEverybody", null, null, 1).id(45, 7542347425248110894L);
        entityBuilder.property("conferenceMixingThread", null, null, 1).id(50, 7453515923928112145L);
        entityBuilder.property("featureAdvancedThreadSettings", null, null, 1).id(46, 4532379780416454093L);
        entityBuilder.property("featureConferencing", null, null, 1).id(47, 6524964408316012400L);
        entityBuilder.property("featureConferenceMixing", null, null, 1).id(48, 180577297532511278L);
        entityBuilder.property("featureConferenceSpeaker", null, null, 1).id(49, 8507055135787287412L);
        entityBuilder.property("featureConferenceRecording", null, null, 1).id(51, 2235735117534467324L);
        entityBuilder.property("featureConferenceRecordingAudioOnly", null, null, 1).id(52, 4379828655113370772L);
        entityBuilder.property("hidden", null, null, 1).id(23, 3056484107430930952L);
        entityBuilder.property("blocked", null, null, 1).id(24, 2770371136412403144L);
        entityBuilder.property("lastMessage", null, null, 10).id(26, 5717744730306418786L);
        entityBuilder.property("created", null, null, 10).id(27, 8218736451360021171L);
        entityBuilder.property("modified", null, null, 10).id(28, 7307814497860263091L);
        PropertyBuilder typeProperty = entityBuilder.property("type", null, null, 9);
        typeProperty.id(29, 7565633719368974195L);
        typeProperty.flags(2);
        PropertyBuilder flagProperty = entityBuilder.property("flag", null, null, 9);
        flagProperty.id(30, 4141684258836566250L);
        flagProperty.flags(2);
        entityBuilder.property("existsOnServer", null, null, 1).id(31, 4726353925207156846L);
        entityBuilder.property("lastSynchronization", null, null, 10).id(32, 3802037521255392105L);
        PropertyBuilder sipIdProperty = entityBuilder.property("sipId", null, null, 9);
        sipIdProperty.id(36, 7654440311763343791L);
        sipIdProperty.flags(2);
        PropertyBuilder guestAccessCodeProperty = entityBuilder.property("guestAccessCode", null, null, 9);
        guestAccessCodeProperty.id(37, 9200078783790266450L);
        guestAccessCodeProperty.flags(2);
        PropertyBuilder guestAccessUrlCodeProperty = entityBuilder.property("guestAccessUrlCode", null, null, 9);
        guestAccessUrlCodeProperty.id(38, 1100374249411367005L);
        guestAccessUrlCodeProperty.flags(2);
        PropertyBuilder avatarUrlProperty = entityBuilder.property("avatarUrl", null, null, 9);
        avatarUrlProperty.id(33, 7324065387692292666L);
        avatarUrlProperty.flags(2);
        entityBuilder.property("whiteboard", null, null, 1).id(39, 5047310043486595247L);
        // The only relation in Chat, pointing at Account, with index 28. ChatDisclaimer,
        // ChatMember and MessageData all point at Chat in turn.
        PropertyBuilder accountDataIdProperty = entityBuilder.property("accountDataId", "Account", "accountData", 11);
        accountDataIdProperty.id(35, 8853401153859540987L);
        accountDataIdProperty.a();
        accountDataIdProperty.flags = 1544;
        accountDataIdProperty.indexId(28, 8235853366756792940L);

        entityBuilder.entityDone();
    }

    /**
     * Holds only the id and two relations. Numbers jump from 1 to 4, so the last-property pair is
     * 5, the chatDataId relation.
     */
    private static void buildEntityChatDisclaimer(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "ChatDisclaimer");
        entityBuilder.id(9, 5677957583242136559L);
        entityBuilder.lastPropertyId(5, 5570455808579093764L);

        entityBuilder.d();
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        idProperty.id(1, 5657254609893394625L);
        idProperty.flags(1);
        PropertyBuilder disclaimerDataIdProperty = entityBuilder.property("disclaimerDataId", "DisclaimerData", "disclaimerData", 11);
        disclaimerDataIdProperty.id(4, 8705833250332503042L);
        disclaimerDataIdProperty.a();
        disclaimerDataIdProperty.flags = 1544;
        disclaimerDataIdProperty.indexId(26, 4773668055161707865L);
        PropertyBuilder chatDataIdProperty = entityBuilder.property("chatDataId", "Chat", "chatData", 11);
        chatDataIdProperty.id(5, 5570455808579093764L);
        chatDataIdProperty.a();
        chatDataIdProperty.flags = 1544;
        chatDataIdProperty.indexId(27, 3744989054817271097L);

        entityBuilder.entityDone();
    }

    /**
     * Numbers 1, 4, 5 and 6. The last-property pair belongs to chatMemberType, a plain field,
     * rather than to one of the two relations. It links a UserInfo to a Chat.
     */
    private static void buildEntityChatMember(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "ChatMember");
        entityBuilder.id(17, 7634724210877099034L);
        entityBuilder.lastPropertyId(6, 6154149852317090160L);

        entityBuilder.d();
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        idProperty.id(1, 4228854580049757870L);
        idProperty.flags(1);
        PropertyBuilder chatMemberTypeProperty = entityBuilder.property("chatMemberType", null, null, 9);
        chatMemberTypeProperty.id(6, 6154149852317090160L);
        chatMemberTypeProperty.flags(2);
        PropertyBuilder userDataIdProperty = entityBuilder.property("userDataId", "UserInfo", "userData", 11);
        userDataIdProperty.id(4, 6792045842462886049L);
        userDataIdProperty.a();
        userDataIdProperty.flags = 1544;
        userDataIdProperty.indexId(39, 6832671299919839067L);
        PropertyBuilder chatDataIdProperty = entityBuilder.property("chatDataId", "Chat", "chatData", 11);
        chatDataIdProperty.id(5, 2925862575211670533L);
        chatDataIdProperty.a();
        chatDataIdProperty.flags = 1544;
        chatDataIdProperty.indexId(40, 3144310726986725890L);

        entityBuilder.entityDone();
    }

    /**
     * Numbers 1–3 with no gaps. Company has no relation of its own and is the target of
     * Verification.companyDataId.
     */
    private static void buildEntityCompany(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "Company");
        entityBuilder.id(13, 4885644221816954027L);
        entityBuilder.lastPropertyId(3, 9137131648054448663L);

        entityBuilder.d();
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        idProperty.id(1, 2791491742189218299L);
        idProperty.flags(1);
        entityBuilder.property("companyId", null, null, 9).id(2, 3912744048176742408L);
        PropertyBuilder companyNameProperty = entityBuilder.property("companyName", null, null, 9);
        companyNameProperty.id(3, 9137131648054448663L);
        companyNameProperty.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * Numbers 1–6 with no gaps and no relations of its own. ChatDisclaimer.disclaimerDataId points
     * here.
     */
    private static void buildEntityDisclaimerData(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "DisclaimerData");
        entityBuilder.id(6, 1977053197009486549L);
        entityBuilder.lastPropertyId(6, 2565231075101257624L);

        entityBuilder.d();
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        idProperty.id(1, 7622426288367131281L);
        idProperty.flags(1);
        entityBuilder.property("companyId", null, null, 9).id(2, 5235210716351170270L);
        entityBuilder.property("disclaimerId", null, null, 9).id(3, 6238355791720537562L);
        entityBuilder.property("modified", null, null, 10).id(4, 1352568556208027838L);
        PropertyBuilder disclaimerProperty = entityBuilder.property("disclaimer", null, null, 9);
        disclaimerProperty.id(5, 4950638866281871566L);
        disclaimerProperty.flags(2);
        PropertyBuilder companyNameProperty = entityBuilder.property("companyName", null, null, 9);
        companyNameProperty.id(6, 2565231075101257624L);
        companyNameProperty.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * useExternalBrowser takes 12 and is defined before 10 and 11. That is why the last-property
     * pair is 12 while the final two calls use lower numbers.
     */
    private static void buildEntityIdentityProvider(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "IdentityProvider");
        entityBuilder.id(3, 7117217109962704437L);
        entityBuilder.lastPropertyId(12, 1533788987228376611L);

        entityBuilder.d();
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        idProperty.id(1, 6318703807264049160L);
        idProperty.flags(1);
        entityBuilder.property("idpId", null, null, 9).id(2, 8317050545679624526L);
        entityBuilder.property("modified", null, null, 10).id(3, 4943607842442607843L);
        entityBuilder.property("name", null, null, 9).id(4, 2383906780360091736L);
        entityBuilder.property("title", null, null, 9).id(5, 6945422667622400323L);
        entityBuilder.property("helpUrl", null, null, 9).id(6, 2718254310002115036L);
        entityBuilder.property("canVerifyUser", null, null, 1).id(7, 2937071728686966747L);
        entityBuilder.property("canVerifyCompany", null, null, 1).id(8, 309475980707576081L);
        entityBuilder.property("showOnLogin", null, null, 1).id(9, 8065053548858004149L);
        entityBuilder.property("useExternalBrowser", null, null, 1).id(12, 1533788987228376611L);
        entityBuilder.property("imageSmallPath", null, null, 9).id(10, 2706676758025641707L);
        entityBuilder.property("imageLargePath", null, null, 9).id(11, 9016433850469436138L);

        entityBuilder.entityDone();
    }

    /**
     * Numbers 1–23, then 26 and 27, so 24 and 25 belong to no property. The relations to Chat and
     * UserInfo take indexes 30 and 31.
     */
    private static void buildEntityMessageData(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "MessageData");
        entityBuilder.id(4, 4276395501201284627L);
        entityBuilder.lastPropertyId(27, 3710002297228549934L);

        entityBuilder.d();
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        idProperty.id(1, 2157955753951237997L);
        idProperty.flags(1);
        PropertyBuilder messageProperty = entityBuilder.property("message", null, null, 9);
        messageProperty.id(2, 5405685549555127534L);
        messageProperty.flags(2);
        entityBuilder.property("hasSeen", null, null, 1).id(3, 3461572961611187889L);
        entityBuilder.property("received", null, null, 1).id(4, 2461992156860373010L);
        entityBuilder.property("firstSendAttempt", null, null, 1).id(5, 8382037691842120318L);
        entityBuilder.property("isOwner", null, null, 1).id(6, 6861661129218700372L);
        entityBuilder.property("isDeleted", null, null, 1).id(7, 5967515974845859450L);
        entityBuilder.property("numLikes", null, null, 6).id(8, 7413140812718583L);
        entityBuilder.property("hasLiked", null, null, 1).id(9, 3485312767235817928L);
        entityBuilder.property("inOrder", null, null, 1).id(10, 1804213269194733081L);
        // latitude and longitude are the only properties in the model given type 8.
        entityBuilder.property("latitude", null, null, 8).id(11, 3753593869520572681L);
        entityBuilder.property("longitude", null, null, 8).id(12, 961915742204252425L);
        PropertyBuilder statusProperty = entityBuilder.property("status", null, null, 9);
        statusProperty.id(13, 1029082878222958339L);
        statusProperty.flags(2);
        entityBuilder.property("userJid", null, null, 9).id(14, 2101122644356853315L);
        entityBuilder.property("referenceId", null, null, 9).id(15, 2963767159228170460L);
        entityBuilder.property("created", null, null, 10).id(16, 4215977970942022021L);
        entityBuilder.property("lifespan", null, null, 10).id(17, 1442025033294175916L);
        PropertyBuilder typeProperty = entityBuilder.property("type", null, null, 9);
        typeProperty.id(18, 6620450332361710638L);
        typeProperty.flags(2);
        entityBuilder.property("byJid", null, null, 9).id(19, 5478501624747927583L);
        PropertyBuilder clientProperty = entityBuilder.property("client", null, null, 9);
        clientProperty.id(20, 6754096642677492361L);
        clientProperty.flags(2);
        PropertyBuilder checksumProperty = entityBuilder.property("checksum", null, null, 9);
        checksumProperty.id(21, 4125401557463251765L);
        checksumProperty.flags(2);
        PropertyBuilder generatedChecksumProperty = entityBuilder.property("generatedChecksum", null, null, 9);
        generatedChecksumProperty.id(22, 8652483575435782460L);
        generatedChecksumProperty.flags(2);
        PropertyBuilder checksumStatusProperty = entityBuilder.property("checksumStatus", null, null, 9);
        checksumStatusProperty.id(23, 5265545153410007274L);
        checksumStatusProperty.flags(2);
        PropertyBuilder chatDataIdProperty = entityBuilder.property("chatDataId", "Chat", "chatData", 11);
        chatDataIdProperty.id(26, 1499850731215748968L);
        chatDataIdProperty.a();
        chatDataIdProperty.flags = 1544;
        chatDataIdProperty.indexId(30, 7524794529437783906L);
        PropertyBuilder userDataIdProperty = entityBuilder.property("userDataId", "UserInfo", "userData", 11);
        userDataIdProperty.id(27, 3710002297228549934L);
        userDataIdProperty.a();
        userDataIdProperty.flags = 1544;
        userDataIdProperty.indexId(31, 2865490995031504734L);

        entityBuilder.entityDone();
    }

    /**
     * Numbers 1–7, 10–12, 15 and 17 are in use. deviceId holds 17, the highest, so it sets the
     * last-property pair even though it is defined among plain fields before the two relations.
     */
    private static void buildEntityMessagePayload(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "MessagePayload");
        entityBuilder.id(14, 282001890257004610L);
        entityBuilder.lastPropertyId(17, 2508411573737059013L);

        entityBuilder.d();
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        idProperty.id(1, 6309379360833883348L);
        idProperty.flags(1);
        PropertyBuilder payloadTypeProperty = entityBuilder.property("payloadType", null, null, 9);
        payloadTypeProperty.id(2, 7113865870347654630L);
        payloadTypeProperty.flags(2);
        PropertyBuilder oldSubjectProperty = entityBuilder.property("oldSubject", null, null, 9);
        oldSubjectProperty.id(3, 571771653479149826L);
        oldSubjectProperty.flags(2);
        PropertyBuilder newSubjectProperty = entityBuilder.property("newSubject", null, null, 9);
        newSubjectProperty.id(4, 1470454482919597917L);
        newSubjectProperty.flags(2);
        entityBuilder.property("idpId", null, null, 9).id(5, 1702820864485703804L);
        entityBuilder.property("idpTitle", null, null, 9).id(6, 3121416875962983302L);
        entityBuilder.property("questionStyle", null, null, 9).id(7, 8299836925464286440L);
        entityBuilder.property("deviceId", null, null, 9).id(17, 2508411573737059013L);
        entityBuilder.property("roomId", null, null, 9).id(10, 8451197645465946515L);
        entityBuilder.property("multiAnswer", null, null, 1).id(11, 1777208011987374916L);
        PropertyBuilder messageDataIdProperty = entityBuilder.property("messageDataId", "MessageData", "messageData", 11);
        messageDataIdProperty.id(12, 1960650215531756286L);
        messageDataIdProperty.a();
        messageDataIdProperty.flags = 1544;
        messageDataIdProperty.indexId(16, 6393493558149829219L);
        PropertyBuilder identityProviderDataIdProperty = entityBuilder.property("identityProviderDataId", "IdentityProvider", "identityProviderData", 11);
        identityProviderDataIdProperty.id(15, 5572236589358905469L);
        identityProviderDataIdProperty.a();
        identityProviderDataIdProperty.flags = 1544;
        identityProviderDataIdProperty.indexId(36, 7723013071304191379L);

        entityBuilder.entityDone();
    }

    /**
     * Numbers 1–4, 7 and 8. The two relations are defined in the order 8, then 7, and the
     * last-property pair follows 8, payloadDataId.
     */
    private static void buildEntityMessagePayloadAnswer(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "MessagePayloadAnswer");
        entityBuilder.id(7, 7182845771235212843L);
        entityBuilder.lastPropertyId(8, 3042769633339269901L);

        entityBuilder.d();
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        idProperty.id(1, 8340676170683417279L);
        idProperty.flags(1);
        PropertyBuilder answerProperty = entityBuilder.property("answer", null, null, 9);
        answerProperty.id(2, 7925768323463846310L);
        answerProperty.flags(2);
        entityBuilder.property("userJid", null, null, 9).id(3, 5239678043003446571L);
        entityBuilder.property("created", null, null, 10).id(4, 5968017763776266187L);
        PropertyBuilder payloadDataIdProperty = entityBuilder.property("payloadDataId", "MessagePayload", "payloadData", 11);
        payloadDataIdProperty.id(8, 3042769633339269901L);
        payloadDataIdProperty.a();
        payloadDataIdProperty.flags = 1544;
        payloadDataIdProperty.indexId(42, 892081872560751549L);
        PropertyBuilder userDataIdProperty = entityBuilder.property("userDataId", "UserInfo", "userData", 11);
        userDataIdProperty.id(7, 5970707112451873766L);
        userDataIdProperty.a();
        userDataIdProperty.flags = 1544;
        userDataIdProperty.indexId(32, 8096761514853341224L);

        entityBuilder.entityDone();
    }

    /**
     * Numbers 1–5 and 7. Its single relation, to MessagePayload, holds the highest number and so
     * sets the last-property pair.
     */
    private static void buildEntityMessagePayloadOption(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "MessagePayloadOption");
        entityBuilder.id(11, 230515265178778990L);
        entityBuilder.lastPropertyId(7, 2765359713571546853L);

        entityBuilder.d();
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        idProperty.id(1, 519216040749988006L);
        idProperty.flags(1);
        PropertyBuilder nameProperty = entityBuilder.property("name", null, null, 9);
        nameProperty.id(2, 7430198382244791703L);
        nameProperty.flags(2);
        PropertyBuilder labelProperty = entityBuilder.property("label", null, null, 9);
        labelProperty.id(3, 8478241669716255328L);
        labelProperty.flags(2);
        PropertyBuilder styleProperty = entityBuilder.property("style", null, null, 9);
        styleProperty.id(4, 6654180458963503444L);
        styleProperty.flags(2);
        // answers is type 5, the same type the ThemeData colour fields use, and not type 11, so it
        // is not a relation.
        entityBuilder.property("answers", null, null, 5).id(5, 4848967309034829809L);
        PropertyBuilder payloadDataIdProperty = entityBuilder.property("payloadDataId", "MessagePayload", "payloadData", 11);
        payloadDataIdProperty.id(7, 2765359713571546853L);
        payloadDataIdProperty.a();
        payloadDataIdProperty.flags = 1544;
        payloadDataIdProperty.indexId(43, 4231764332804954631L);

        entityBuilder.entityDone();
    }

    /**
     * Entity number 2. Property numbers 1, 2, 5 and 6, with relations to MessagePayload and
     * UserInfo.
     */
    private static void buildEntityMessagePayloadUser(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "MessagePayloadUser");
        entityBuilder.id(2, 21993767775005335L);
        entityBuilder.lastPropertyId(6, 8380361333667427632L);

        entityBuilder.d();
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        idProperty.id(1, 4169230956402497572L);
        idProperty.flags(1);
        entityBuilder.property("userJid", null, null, 9).id(2, 8502508963976983566L);
        PropertyBuilder payloadDataIdProperty = entityBuilder.property("payloadDataId", "MessagePayload", "payloadData", 11);
        payloadDataIdProperty.id(6, 8380361333667427632L);
        payloadDataIdProperty.a();
        payloadDataIdProperty.flags = 1544;
        payloadDataIdProperty.indexId(41, 2481421792761433844L);
        PropertyBuilder userDataIdProperty = entityBuilder.property("userDataId", "UserInfo", "userData", 11);
        userDataIdProperty.id(5, 4647503890456475853L);
        userDataIdProperty.a();
        userDataIdProperty.flags = 1544;
        userDataIdProperty.indexId(29, 1013667113000281212L);

        entityBuilder.entityDone();
    }

    /**
     * Entity number 1. Properties 1–15 with no gaps and no relations.
     */
    private static void buildEntityThemeData(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "ThemeData");
        entityBuilder.id(1, 228301946516255966L);
        entityBuilder.lastPropertyId(15, 7938355777084361792L);

        entityBuilder.d();
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        idProperty.id(1, 2204661555564350297L);
        idProperty.flags(1);
        entityBuilder.property("themeId", null, null, 9).id(2, 6522498086111262533L);
        entityBuilder.property("modified", null, null, 10).id(3, 121181999437517954L);
        entityBuilder.property("name", null, null, 9).id(4, 3682418151742372441L);
        entityBuilder.property("topBarLogoUrl", null, null, 9).id(5, 6036661168397150525L);
        // The nine colour properties, numbers 6–14, all use type 5.
        entityBuilder.property("avatarBackgroundColor", null, null, 5).id(6, 7336239705512422373L);
        entityBuilder.property("buttonColor", null, null, 5).id(7, 1943334992387910259L);
        entityBuilder.property("buttonActiveColor", null, null, 5).id(8, 2869969646056725496L);
        entityBuilder.property("linkColor", null, null, 5).id(9, 561196624059890983L);
        entityBuilder.property("mainColor", null, null, 5).id(10, 2504659433610614697L);
        entityBuilder.property("mainActiveColor", null, null, 5).id(11, 2133038984530175736L);
        entityBuilder.property("topColor", null, null, 5).id(12, 6719168495463192911L);
        entityBuilder.property("topActiveColor", null, null, 5).id(13, 5889622394646577091L);
        entityBuilder.property("topMenuActiveColor", null, null, 5).id(14, 6201165149536744515L);
        // The only property in the model with flags(2) that is not type 9.
        PropertyBuilder logoActionBarTransparencyProperty = entityBuilder.property("logoActionBarTransparency", null, null, 1);
        logoActionBarTransparencyProperty.id(15, 7938355777084361792L);
        logoActionBarTransparencyProperty.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * Numbers 1–24 and 26. UserInfo is the most common relation target: Account, ChatMember,
     * MessageData, MessagePayloadAnswer, MessagePayloadUser and Verification all point here.
     */
    private static void buildEntityUserInfo(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "UserInfo");
        entityBuilder.id(5, 4880505043399455985L);
        entityBuilder.lastPropertyId(26, 391002540167047737L);

        entityBuilder.d();
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        idProperty.id(1, 1729872209899346811L);
        idProperty.flags(1);
        entityBuilder.property("jid", null, null, 9).id(2, 8545633956974495230L);
        PropertyBuilder nameProperty = entityBuilder.property("name", null, null, 9);
        nameProperty.id(3, 8351337732997542301L);
        nameProperty.flags(2);
        entityBuilder.property("conversation", null, null, 9).id(4, 1244212786445817828L);
        entityBuilder.property("active", null, null, 1).id(5, 55123249719864529L);
        entityBuilder.property("hasUserVerification", null, null, 1).id(6, 2813576993862513144L);
        entityBuilder.property("hasCompanyVerification", null, null, 1).id(7, 7247546946298124275L);
        entityBuilder.property("inviteUser", null, null, 1).id(8, 3628861701707146947L);
        entityBuilder.property("deleted", null, null, 1).id(9, 1434442417003950469L);
        entityBuilder.property("hidden", null, null, 1).id(10, 5012556924901828788L);
        entityBuilder.property("blocked", null, null, 1).id(11, 2096555957944762415L);
        entityBuilder.property("lastSeen", null, null, 10).id(12, 4039603652008808151L);
        entityBuilder.property("modified", null, null, 10).id(13, 4239610742720646645L);
        PropertyBuilder firstNameProperty = entityBuilder.property("firstName", null, null, 9);
        firstNameProperty.id(14, 5445716149134326948L);
        firstNameProperty.flags(2);
        PropertyBuilder lastNameProperty = entityBuilder.property("lastName", null, null, 9);
        lastNameProperty.id(15, 7533074911283708594L);
        lastNameProperty.flags(2);
        PropertyBuilder birthNameProperty = entityBuilder.property("birthName", null, null, 9);
        birthNameProperty.id(16, 2213247348035120373L);
        birthNameProperty.flags(2);
        PropertyBuilder nicknameProperty = entityBuilder.property("nickname", null, null, 9);
        nicknameProperty.id(17, 9215839411878696270L);
        nicknameProperty.flags(2);
        PropertyBuilder fullNameProperty = entityBuilder.property("fullName", null, null, 9);
        fullNameProperty.id(18, 8397176014226048384L);
        fullNameProperty.flags(2);
        PropertyBuilder jobTitleProperty = entityBuilder.property("jobTitle", null, null, 9);
        jobTitleProperty.id(19, 2612490576332096881L);
        jobTitleProperty.flags(2);
        PropertyBuilder companyNameProperty = entityBuilder.property("companyName", null, null, 9);
        companyNameProperty.id(20, 7785235148460865763L);
        companyNameProperty.flags(2);
        entityBuilder.property("companyId", null, null, 9).id(21, 5576316145785598236L);
        PropertyBuilder emailProperty = entityBuilder.property("email", null, null, 9);
        emailProperty.id(22, 3278553559294345988L);
        emailProperty.flags(2);
        PropertyBuilder typeProperty = entityBuilder.property("type", null, null, 9);
        typeProperty.id(23, 3406305998481994877L);
        typeProperty.flags(2);
        PropertyBuilder avatarUrlProperty = entityBuilder.property("avatarUrl", null, null, 9);
        avatarUrlProperty.id(24, 1353154178472719999L);
        avatarUrlProperty.flags(2);
        // Points back at Account, which itself points here through userDataId. The two directions
        // are separate properties with separate indexes, 44 here and 33 on Account.
        PropertyBuilder accountDataIdProperty = entityBuilder.property("accountDataId", "Account", "accountData", 11);
        accountDataIdProperty.id(26, 391002540167047737L);
        accountDataIdProperty.a();
        accountDataIdProperty.flags = 1544;
        accountDataIdProperty.indexId(44, 8008217633233990775L);

        entityBuilder.entityDone();
    }

    /**
     * Numbers 1, 2, 3, 7, 8 and 9, so 4–6 belong to no property. The three relations take the
     * three highest numbers.
     */
    private static void buildEntityVerification(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = new EntityBuilder(modelBuilder, "Verification");
        entityBuilder.id(15, 1355068204677953618L);
        entityBuilder.lastPropertyId(9, 3695472131788892775L);

        entityBuilder.d();
        PropertyBuilder idProperty = entityBuilder.property("id", null, null, 6);
        idProperty.id(1, 1834845684253843182L);
        idProperty.flags(1);
        PropertyBuilder verificationTypeProperty = entityBuilder.property("verificationType", null, null, 9);
        verificationTypeProperty.id(2, 3425959792852088167L);
        verificationTypeProperty.flags(2);
        entityBuilder.property("verificationDate", null, null, 10).id(3, 4303822855905000066L);
        PropertyBuilder providerDataIdProperty = entityBuilder.property("providerDataId", "IdentityProvider", "providerData", 11);
        providerDataIdProperty.id(9, 3695472131788892775L);
        providerDataIdProperty.a();
        providerDataIdProperty.flags = 1544;
        // Index 46 is the highest index number in the model. lastIndexId, at 47, sits just above
        // it.
        providerDataIdProperty.indexId(46, 1253645156295349826L);
        PropertyBuilder userDataIdProperty = entityBuilder.property("userDataId", "UserInfo", "userData", 11);
        userDataIdProperty.id(7, 6294896726464570744L);
        userDataIdProperty.a();
        userDataIdProperty.flags = 1544;
        userDataIdProperty.indexId(38, 4217824506917401106L);
        PropertyBuilder companyDataIdProperty = entityBuilder.property("companyDataId", "Company", "companyData", 11);
        companyDataIdProperty.id(8, 7275671130998795340L);
        companyDataIdProperty.a();
        companyDataIdProperty.flags = 1544;
        companyDataIdProperty.indexId(45, 8287207488091528691L);

        entityBuilder.entityDone();
    }

    /**
     * Returns a BoxStoreBuilder that has the model bytes and all sixteen entity registrations but
     * has not been built. The caller sets any further options and builds the store.
     */
    public static BoxStoreBuilder builder() {
        // getModel() runs on every call, so two builder() calls never share a ModelBuilder or a
        // byte array.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Registrations follow the same sixteen entities in the same order as the build calls in
        // getModel().
        builder.entity(Account_.__INSTANCE);
        builder.entity(Attachment_.__INSTANCE);
        builder.entity(Chat_.__INSTANCE);
        builder.entity(ChatDisclaimer_.__INSTANCE);
        builder.entity(ChatMember_.__INSTANCE);
        builder.entity(Company_.__INSTANCE);
        builder.entity(DisclaimerData_.__INSTANCE);
        builder.entity(IdentityProvider_.__INSTANCE);
        builder.entity(MessageData_.__INSTANCE);
        builder.entity(MessagePayload_.__INSTANCE);
        builder.entity(MessagePayloadAnswer_.__INSTANCE);
        builder.entity(MessagePayloadOption_.__INSTANCE);
        builder.entity(MessagePayloadUser_.__INSTANCE);
        builder.entity(ThemeData_.__INSTANCE);
        builder.entity(UserInfo_.__INSTANCE);
        builder.entity(Verification_.__INSTANCE);
        // Returned without a build() call, so opening the store is left to the caller.
        return builder;
    }
}
