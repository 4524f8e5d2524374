package com.rensator.android.library.model;

import I2.a_2;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.d_2;
import io.objectbox.e_2;
import io.objectbox.f_2;

import java.nio.Buffer;

public class MyObjectBox {

    /**
     * Produces the serialised model bytes that builder() passes on. Entities, properties and
     * indexes are each given a number and a uid, and these are changed only as pairs. Each entity
     * records its own highest property pair, and the model records its highest entity, index and
     * relation pairs.
     */
    private static byte[] getModel() {
        f_2 modelBuilder = new f_2();
        // Each number set here travels with the uid on the next line: c with d, e with f, g with
        // h. The pairs are written together further down. The entity number must stay at or above
        // every number passed to e() in the build methods. Those top out at 17 (ChatMember), so 25
        // leaves room, and a new entity can take 26, with this pair moving to 26 and that entity's
        // uid.
        modelBuilder.c = 25;
        modelBuilder.d = 5007738623266103392L;
        // The index number must stay at or above every number passed to d() on a relation
        // property. The highest in use is 46 (Verification.providerDataId). No two properties in
        // the whole model share an index number, so a new relation takes 48 and this pair moves
        // with it.
        modelBuilder.e = 47;
        modelBuilder.f = 6023646958708930454L;
        // No build method below passes a relation number, so this pair only has to be carried
        // along unchanged when entities or properties are added.
        modelBuilder.g = 15;
        modelBuilder.h = 2552553434071869257L;
        
        // One call per entity, in the same order as the registrations in builder(). The entity
        // list in modelBuilder.b is serialised only after the last of these calls, so every entity
        // has to be built before that point.
        buildEntityAccount(modelBuilder);
        buildEntityAttachment(modelBuilder);
        buildEntityChat(modelBuilder);
        buildEntityChatDisclaimer(modelBuilder);
        buildEntityChatMember(modelBuilder);
        buildEntityCompany(modelBuilder);
        buildEntityDisclaimerData(modelBuilder);
        buildEntityIdentityProvider(modelBuilder);
        buildEntityMessageData(modelBuilder);
        buildEntityMessagePayload(modelBuilder);
        buildEntityMessagePayloadAnswer(modelBuilder);
        buildEntityMessagePayloadOption(modelBuilder);
        buildEntityMessagePayloadUser(modelBuilder);
        buildEntityThemeData(modelBuilder);
        buildEntityUserInfo(modelBuilder);
        buildEntityVerification(modelBuilder);
        
        // Serialize the model table into the flat buffer
        a_2 flatBuffer = modelBuilder.a;
        // The name string and the entity list are written before the call with 9. The table that
        // follows only receives them as the offsets nameOffset and entitiesOffset, placed in slots
        // 1 and 3.
        int nameOffset = flatBuffer.e("default");
        int entitiesOffset = modelBuilder.a(modelBuilder.b);
        // Nine slots. Slot 0 gets 2, slot 1 the name, slot 2 the long 1, and slot 3 the entities.
        // Slots 4, 5 and 7 get the last entity, index and relation pairs. Slots 6 and 8 are not
        // written here.
        flatBuffer.l(9);
        flatBuffer.b(1, nameOffset);
        flatBuffer.a(0, 2);
        flatBuffer.h(8, 0);
        // This raw 8-byte write uses the position b as left by the call with 8 just above, so the
        // two must stay together and in this order.
        flatBuffer.a.putLong(flatBuffer.b -= 8, 1L);
        flatBuffer.k(2);
        flatBuffer.b(3, entitiesOffset);
        Integer lastEntityId = modelBuilder.c;
        // Each of the three pairs is written only when its number is non-null. Each combines the
        // number with its uid from the neighbouring field. All three are set at the top of this
        // method, so slots 4, 5 and 7 are always filled in this build.
        if (lastEntityId != null) {
            flatBuffer.d(4, io.objectbox.model.IdUid.createIdUid(flatBuffer, lastEntityId.intValue(), modelBuilder.d));
        }
        Integer lastIndexId = modelBuilder.e;
        if (lastIndexId != null) {
            flatBuffer.d(5, io.objectbox.model.IdUid.createIdUid(flatBuffer, lastIndexId.intValue(), modelBuilder.f));
        }
        Integer lastRelationId = modelBuilder.g;
        if (lastRelationId != null) {
            flatBuffer.d(7, io.objectbox.model.IdUid.createIdUid(flatBuffer, lastRelationId.intValue(), modelBuilder.h));
        }
        // modelOffset is taken only after every slot has been filled. It is needed below to
        // compute the root value.
        int modelOffset = flatBuffer.f();
        // Finish the buffer with the model as root table
        flatBuffer.h(flatBuffer.c, 4);
        flatBuffer.h(4, 0);
        // The value written is g() minus modelOffset plus 4. It is computed after the two calls
        // above, so g() already reflects them.
        flatBuffer.i(flatBuffer.g() - modelOffset + 4);
        ((Buffer) flatBuffer.a).position(flatBuffer.b);
        // The buffer position was moved to b just before, so the bytes returned by j() start where
        // the written data begins rather than at index 0.
        flatBuffer.g = true;
        return flatBuffer.j();
    }

    private static void buildEntityAccount(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "Account");
        // Entity number 8 and its uid. The second call repeats the highest property number in this
        // entity together with that property's uid: 62 and the uid of
        // featureConferenceBackgroundBlur. Every build method keeps this match. Adding a property
        // therefore means taking 63 and changing this call to the new pair.
        entityBuilder.e(8, 4947648343551553561L);
        entityBuilder.f(62, 6267422020497928604L);
        
        // In every build method the properties are defined only between this call and the closing
        // c(). Nothing is added to the entity after c().
        entityBuilder.d();
        // The id property takes number 1 in every entity and is the only one given b(1). The other
        // properties that take a b() call use 2.
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 2656834762452825847L);
        idProperty.b(1);
        entityBuilder.g("jid", null, null, 9).c(2, 6212208736622239883L);
        e_2 xmppProperty = entityBuilder.g("xmpp", null, null, 9);
        xmppProperty.c(3, 6634357036746967035L);
        xmppProperty.b(2);
        entityBuilder.g("active", null, null, 1).c(4, 8460089572798598830L);
        entityBuilder.g("privateAccount", null, null, 1).c(5, 3862392086817077661L);
        e_2 statusProperty = entityBuilder.g("status", null, null, 9);
        statusProperty.c(6, 2322430332951097983L);
        statusProperty.b(2);
        e_2 emailProperty = entityBuilder.g("email", null, null, 9);
        emailProperty.c(7, 5830204958253878042L);
        emailProperty.b(2);
        entityBuilder.g("companyId", null, null, 9).c(8, 6552796160928309667L);
        e_2 companyNameProperty = entityBuilder.g("companyName", null, null, 9);
        companyNameProperty.c(9, 1931125836022572888L);
        companyNameProperty.b(2);
        entityBuilder.g("isCompanyAdmin", null, null, 1).c(10, 3038671341325088838L);
        entityBuilder.g("lastSynchronization", null, null, 10).c(11, 2482734466558531569L);
        entityBuilder.g("ownJid", null, null, 9).c(12, 1114762581496687392L);
        entityBuilder.g("shared", null, null, 1).c(13, 1018031953063631786L);
        // Features
        entityBuilder.g("threadMembersLimit", null, null, 6).c(16, 4530507931011191143L);
        entityBuilder.g("filesLimit", null, null, 6).c(17, 260354065181416413L);
        entityBuilder.g("fileSizeLimit", null, null, 6).c(18, 5147210917247069195L);
        entityBuilder.g("featurePinRequired", null, null, 1).c(19, 661935467622680780L);
        entityBuilder.g("featurePdfExport", null, null, 1).c(20, 4524328064548277111L);
        entityBuilder.g("featureInviteUser", null, null, 1).c(21, 3382525674012535790L);
        entityBuilder.g("featureAdvancedThreadSettings", null, null, 1).c(22, 8421931646103817596L);
        entityBuilder.g("featureCoworkers", null, null, 1).c(23, 7724028867294489749L);
        entityBuilder.g("featureCreateThread", null, null, 1).c(24, 8282023041729699312L);
        entityBuilder.g("featureConferencing", null, null, 1).c(25, 59290913395978150L);
        // List position and property number differ here: 58, 56, 60 and 62 sit between 25 and 26.
        // A new property gets the next number above the entity's highest (62), not a number taken
        // from its place in the list.
        entityBuilder.g("featureConferenceMixing", null, null, 1).c(58, 5267717483103487L);
        entityBuilder.g("featureConferenceSpeaker", null, null, 1).c(56, 221409934530577553L);
        entityBuilder.g("featureConferenceCallSounds", null, null, 1).c(60, 5768708028843444165L);
        entityBuilder.g("featureConferenceBackgroundBlur", null, null, 1).c(62, 6267422020497928604L);
        entityBuilder.g("featureCustomTheme", null, null, 1).c(26, 2000845274785744384L);
        entityBuilder.g("featureMessageStatus", null, null, 1).c(27, 2590120252374490021L);
        entityBuilder.g("featureSeenBy", null, null, 1).c(28, 8803388768470560667L);
        entityBuilder.g("featureLike", null, null, 1).c(29, 8292560022793164066L);
        entityBuilder.g("featureShowNotificationContext", null, null, 1).c(30, 6304892829673565373L);
        entityBuilder.g("featureThreadMemberAsContact", null, null, 1).c(31, 2331078620552010424L);
        entityBuilder.g("canGenerateLoginQR", null, null, 1).c(32, 9102072528228069545L);
        entityBuilder.g("useVerificationServices", null, null, 1).c(33, 6927472669319891979L);
        entityBuilder.g("hasCryptoChats", null, null, 1).c(34, 3386591298647781271L);
        entityBuilder.g("mailConversationSend", null, null, 1).c(35, 8435515968278342694L);
        entityBuilder.g("companyActive", null, null, 1).c(36, 4702325856170061599L);
        entityBuilder.g("allowAllDomains", null, null, 1).c(37, 8909634195070473661L);
        entityBuilder.g("canExportPdf", null, null, 1).c(38, 8613597333370174071L);
        entityBuilder.g("canLike", null, null, 1).c(39, 2605206193807839002L);
        entityBuilder.g("canDelete", null, null, 1).c(40, 1133576673377972706L);
        entityBuilder.g("canShare", null, null, 1).c(41, 7206827683458222472L);
        entityBuilder.g("pinRequired", null, null, 1).c(42, 6604656441764025655L);
        entityBuilder.g("showNotificationContext", null, null, 1).c(43, 8120178684030677328L);
        entityBuilder.g("showVerificationWarning", null, null, 1).c(44, 6857371147879424450L);
        entityBuilder.g("canVerifyAccount", null, null, 1).c(45, 4601035188307580282L);
        entityBuilder.g("canSubscribeNewsletter", null, null, 1).c(52, 6792894849539526571L);
        entityBuilder.g("conferenceMixingThread", null, null, 1).c(59, 3028427840765996215L);
        entityBuilder.g("themeId", null, null, 9).c(46, 2965092509526412959L);
        entityBuilder.g("themeModified", null, null, 10).c(47, 9160580446435926753L);
        entityBuilder.g("newsletter", null, null, 1).c(50, 5086748208453878268L);
        entityBuilder.g("newsletterPopup", null, null, 1).c(51, 7963553549225928549L);
        entityBuilder.g("hasActivity", null, null, 1).c(53, 7845506100305089717L);
        // Relations
        e_2 userDataIdProperty = entityBuilder.g("userDataId", "UserInfo", "userData", 11);
        userDataIdProperty.c(49, 8943002606423626159L);
        userDataIdProperty.a();
        userDataIdProperty.f = 1544;
        userDataIdProperty.d(33, 3123639530093247137L);

        entityBuilder.c();
    }

    private static void buildEntityAttachment(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "Attachment");
        // Entity number 10. The second call repeats 20, the number and uid of rejectMessage, the
        // highest property here. Property number 15 is absent from the list, and a new property
        // takes 21.
        entityBuilder.e(10, 1255933907770774953L);
        entityBuilder.f(20, 4749849506097744128L);
        
        entityBuilder.d();
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 2198214062874189466L);
        idProperty.b(1);
        entityBuilder.g("accountJid", null, null, 9).c(2, 7768041443202896915L);
        entityBuilder.g("attachmentId", null, null, 9).c(3, 3087230071389261430L);
        e_2 nameProperty = entityBuilder.g("name", null, null, 9);
        nameProperty.c(4, 7253186705786576944L);
        nameProperty.b(2);
        e_2 mimeProperty = entityBuilder.g("mime", null, null, 9);
        mimeProperty.c(5, 1571368723775312574L);
        mimeProperty.b(2);
        entityBuilder.g("md5sum", null, null, 9).c(6, 761075381004612826L);
        entityBuilder.g("size", null, null, 6).c(7, 8466353716837827306L);
        entityBuilder.g("hasPreview", null, null, 1).c(8, 1536966704884785942L);
        e_2 pathProperty = entityBuilder.g("path", null, null, 9);
        pathProperty.c(9, 7333853157288042468L);
        pathProperty.b(2);
        entityBuilder.g("date", null, null, 10).c(10, 6024477546640739117L);
        entityBuilder.g("messageReferenceId", null, null, 9).c(11, 8845075278584880532L);
        entityBuilder.g("conversation", null, null, 9).c(12, 5787929841209727640L);
        entityBuilder.g("threadJid", null, null, 9).c(13, 2038576870579009117L);
        entityBuilder.g("hidden", null, null, 1).c(14, 7481257277066319268L);
        entityBuilder.g("rejected", null, null, 1).c(18, 7405256342349569300L);
        entityBuilder.g("rejectCode", null, null, 5).c(19, 4531964603311946016L);
        entityBuilder.g("rejectMessage", null, null, 9).c(20, 4749849506097744128L);
        // Attachment has two relations: to Account with index 25 and to MessageData with index 12.
        e_2 accountDataIdProperty = entityBuilder.g("accountDataId", "Account", "accountData", 11);
        accountDataIdProperty.c(17, 8021412386728198163L);
        accountDataIdProperty.a();
        accountDataIdProperty.f = 1544;
        accountDataIdProperty.d(25, 5489747978502401383L);
        e_2 messageIdProperty = entityBuilder.g("messageId", "MessageData", "message", 11);
        messageIdProperty.c(16, 4086913846212306972L);
        messageIdProperty.a();
        messageIdProperty.f = 1544;
        messageIdProperty.d(12, 7254646959935435385L);
        
        entityBuilder.c();
    }

    private static void buildEntityChat(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "Chat");
        // Entity number 16. The second call carries 53, the number of showMessageHistory, which is
        // declared in the middle of the list rather than at the end.
        entityBuilder.e(16, 5119399785215745244L);
        entityBuilder.f(53, 6567329354542306587L);

        entityBuilder.d();
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 6298648322867891970L);
        idProperty.b(1);
        e_2 subjectProperty = entityBuilder.g("subject", null, null, 9);
        subjectProperty.c(2, 3124098880908323048L);
        subjectProperty.b(2);
        entityBuilder.g("jid", null, null, 9).c(3, 2182308786878531566L);
        entityBuilder.g("closed", null, null, 1).c(4, 4464067418473215133L);
        entityBuilder.g("deletedUser", null, null, 1).c(5, 8222274249075185448L);
        entityBuilder.g("isOwner", null, null, 1).c(6, 3441692183441915665L);
        entityBuilder.g("isAdmin", null, null, 1).c(40, 8177374634930460802L);
        entityBuilder.g("ownerJid", null, null, 9).c(7, 2134659923728434620L);
        entityBuilder.g("hasSeen", null, null, 1).c(8, 8648338051221003739L);
        entityBuilder.g("bookmarked", null, null, 1).c(9, 8210606272525634456L);
        entityBuilder.g("important", null, null, 1).c(10, 6587061191842082574L);
        entityBuilder.g("companyId", null, null, 9).c(11, 7185468220917702915L);
        e_2 companyNameProperty = entityBuilder.g("companyName", null, null, 9);
        companyNameProperty.c(12, 6708385570800769762L);
        companyNameProperty.b(2);
        entityBuilder.g("autoClose", null, null, 1).c(13, 5806845809822763259L);
        entityBuilder.g("allowMemberInvite", null, null, 1).c(14, 8958055531526116069L);
        // Highest property number in Chat. The entity's second call repeats this number and uid,
        // so any new Chat property goes to 54.
        entityBuilder.g("showMessageHistory", null, null, 1).c(53, 6567329354542306587L);
        entityBuilder.g("closeAfter", null, null, 6).c(15, 3056212324900489593L);
        entityBuilder.g("allowContacts", null, null, 1).c(41, 11238326742257723L);
        entityBuilder.g("allowPrivate", null, null, 1).c(42, 3235961485833327943L);
        entityBuilder.g("autoExpire", null, null, 1).c(17, 2046200047961033925L);
        entityBuilder.g("expireAfter", null, null, 6).c(18, 5861747702351728336L);
        entityBuilder.g("mailConversation", null, null, 1).c(19, 8371844206458055542L);
        entityBuilder.g("ownerForwardAllMessages", null, null, 1).c(20, 909027319221039935L);
        entityBuilder.g("contactsForwardAllMessages", null, null, 1).c(21, 6454747258873263498L);
        entityBuilder.g("coworkerForwardAllMessages", null, null, 1).c(22, 2970787704984867632L);
        entityBuilder.g("conferenceSpeaker", null, null, 1).c(43, 8039285978581266302L);
        entityBuilder.g("conferenceMixing", null, null, 1).c(44, 5270449672989137038L);
        entityBuilder.g("conferenceStartEverybody", null, null, 1).c(45, 7542347425248110894L);
        entityBuilder.g("conferenceMixingThread", null, null, 1).c(50, 7453515923928112145L);
        entityBuilder.g("featureAdvancedThreadSettings", null, null, 1).c(46, 4532379780416454093L);
        entityBuilder.g("featureConferencing", null, null, 1).c(47, 6524964408316012400L);
        entityBuilder.g("featureConferenceMixing", null, null, 1).c(48, 180577297532511278L);
        entityBuilder.g("featureConferenceSpeaker", null, null, 1).c(49, 8507055135787287412L);
        entityBuilder.g("featureConferenceRecording", null, null, 1).c(51, 2235735117534467324L);
        entityBuilder.g("featureConferenceRecordingAudioOnly", null, null, 1).c(52, 4379828655113370772L);
        entityBuilder.g("hidden", null, null, 1).c(23, 3056484107430930952L);
        entityBuilder.g("blocked", null, null, 1).c(24, 2770371136412403144L);
        entityBuilder.g("lastMessage", null, null, 10).c(26, 5717744730306418786L);
        entityBuilder.g("created", null, null, 10).c(27, 8218736451360021171L);
        entityBuilder.g("modified", null, null, 10).c(28, 7307814497860263091L);
        e_2 typeProperty = entityBuilder.g("type", null, null, 9);
        typeProperty.c(29, 7565633719368974195L);
        typeProperty.b(2);
        e_2 flagProperty = entityBuilder.g("flag", null, null, 9);
        flagProperty.c(30, 4141684258836566250L);
        flagProperty.b(2);
        entityBuilder.g("existsOnServer", null, null, 1).c(31, 4726353925207156846L);
        entityBuilder.g("lastSynchronization", null, null, 10).c(32, 3802037521255392105L);
        e_2 sipIdProperty = entityBuilder.g("sipId", null, null, 9);
        sipIdProperty.c(36, 7654440311763343791L);
        sipIdProperty.b(2);
        e_2 guestAccessCodeProperty = entityBuilder.g("guestAccessCode", null, null, 9);
        guestAccessCodeProperty.c(37, 9200078783790266450L);
        guestAccessCodeProperty.b(2);
        e_2 guestAccessUrlCodeProperty = entityBuilder.g("guestAccessUrlCode", null, null, 9);
        guestAccessUrlCodeProperty.c(38, 1100374249411367005L);
        guestAccessUrlCodeProperty.b(2);
        e_2 avatarUrlProperty = entityBuilder.g("avatarUrl", null, null, 9);
        avatarUrlProperty.c(33, 7324065387692292666L);
        avatarUrlProperty.b(2);
        entityBuilder.g("whiteboard", null, null, 1).c(39, 5047310043486595247L);
        // The only relation in Chat, to Account, with index 28.
        e_2 accountDataIdProperty = entityBuilder.g("accountDataId", "Account", "accountData", 11);
        accountDataIdProperty.c(35, 8853401153859540987L);
        accountDataIdProperty.a();
        accountDataIdProperty.f = 1544;
        accountDataIdProperty.d(28, 8235853366756792940L);

        entityBuilder.c();
    }

    private static void buildEntityChatDisclaimer(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "ChatDisclaimer");
        // Holds only an id and two relations. The highest number, 5, belongs to chatDataId, and
        // the second call repeats its uid.
        entityBuilder.e(9, 5677957583242136559L);
        entityBuilder.f(5, 5570455808579093764L);

        entityBuilder.d();
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 5657254609893394625L);
        idProperty.b(1);
        e_2 disclaimerDataIdProperty = entityBuilder.g("disclaimerDataId", "DisclaimerData", "disclaimerData", 11);
        disclaimerDataIdProperty.c(4, 8705833250332503042L);
        disclaimerDataIdProperty.a();
        disclaimerDataIdProperty.f = 1544;
        disclaimerDataIdProperty.d(26, 4773668055161707865L);
        e_2 chatDataIdProperty = entityBuilder.g("chatDataId", "Chat", "chatData", 11);
        chatDataIdProperty.c(5, 5570455808579093764L);
        chatDataIdProperty.a();
        chatDataIdProperty.f = 1544;
        chatDataIdProperty.d(27, 3744989054817271097L);

        entityBuilder.c();
    }

    private static void buildEntityChatMember(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "ChatMember");
        entityBuilder.e(17, 7634724210877099034L);
        // The highest number, 6, belongs to chatMemberType. It is declared before the relations
        // numbered 4 and 5.
        entityBuilder.f(6, 6154149852317090160L);

        entityBuilder.d();
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 4228854580049757870L);
        idProperty.b(1);
        e_2 chatMemberTypeProperty = entityBuilder.g("chatMemberType", null, null, 9);
        chatMemberTypeProperty.c(6, 6154149852317090160L);
        chatMemberTypeProperty.b(2);
        // ChatMember links UserInfo (index 39) and Chat (index 40), one row per pair it is given.
        e_2 userDataIdProperty = entityBuilder.g("userDataId", "UserInfo", "userData", 11);
        userDataIdProperty.c(4, 6792045842462886049L);
        userDataIdProperty.a();
        userDataIdProperty.f = 1544;
        userDataIdProperty.d(39, 6832671299919839067L);
        e_2 chatDataIdProperty = entityBuilder.g("chatDataId", "Chat", "chatData", 11);
        chatDataIdProperty.c(5, 2925862575211670533L);
        chatDataIdProperty.a();
        chatDataIdProperty.f = 1544;
        chatDataIdProperty.d(40, 3144310726986725890L);

        entityBuilder.c();
    }

    private static void buildEntityCompany(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "Company");
        entityBuilder.e(13, 4885644221816954027L);
        // Three properties. The highest, 3, is companyName, which the second call repeats.
        entityBuilder.f(3, 9137131648054448663L);

        entityBuilder.d();
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 2791491742189218299L);
        idProperty.b(1);
        entityBuilder.g("companyId", null, null, 9).c(2, 3912744048176742408L);
        e_2 companyNameProperty = entityBuilder.g("companyName", null, null, 9);
        companyNameProperty.c(3, 9137131648054448663L);
        companyNameProperty.b(2);

        entityBuilder.c();
    }

    private static void buildEntityDisclaimerData(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "DisclaimerData");
        entityBuilder.e(6, 1977053197009486549L);
        // The highest number, 6, is companyName, declared last.
        entityBuilder.f(6, 2565231075101257624L);

        entityBuilder.d();
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 7622426288367131281L);
        idProperty.b(1);
        entityBuilder.g("companyId", null, null, 9).c(2, 5235210716351170270L);
        entityBuilder.g("disclaimerId", null, null, 9).c(3, 6238355791720537562L);
        entityBuilder.g("modified", null, null, 10).c(4, 1352568556208027838L);
        e_2 disclaimerProperty = entityBuilder.g("disclaimer", null, null, 9);
        disclaimerProperty.c(5, 4950638866281871566L);
        disclaimerProperty.b(2);
        e_2 companyNameProperty = entityBuilder.g("companyName", null, null, 9);
        companyNameProperty.c(6, 2565231075101257624L);
        companyNameProperty.b(2);

        entityBuilder.c();
    }

    private static void buildEntityIdentityProvider(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "IdentityProvider");
        entityBuilder.e(3, 7117217109962704437L);
        // The highest number, 12, belongs to useExternalBrowser. It is declared before properties
        // 10 and 11.
        entityBuilder.f(12, 1533788987228376611L);

        entityBuilder.d();
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 6318703807264049160L);
        idProperty.b(1);
        entityBuilder.g("idpId", null, null, 9).c(2, 8317050545679624526L);
        entityBuilder.g("modified", null, null, 10).c(3, 4943607842442607843L);
        entityBuilder.g("name", null, null, 9).c(4, 2383906780360091736L);
        entityBuilder.g("title", null, null, 9).c(5, 6945422667622400323L);
        entityBuilder.g("helpUrl", null, null, 9).c(6, 2718254310002115036L);
        entityBuilder.g("canVerifyUser", null, null, 1).c(7, 2937071728686966747L);
        entityBuilder.g("canVerifyCompany", null, null, 1).c(8, 309475980707576081L);
        entityBuilder.g("showOnLogin", null, null, 1).c(9, 8065053548858004149L);
        entityBuilder.g("useExternalBrowser", null, null, 1).c(12, 1533788987228376611L);
        entityBuilder.g("imageSmallPath", null, null, 9).c(10, 2706676758025641707L);
        entityBuilder.g("imageLargePath", null, null, 9).c(11, 9016433850469436138L);

        entityBuilder.c();
    }

    private static void buildEntityMessageData(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "MessageData");
        entityBuilder.e(4, 4276395501201284627L);
        // The highest number, 27, belongs to userDataId. Numbers 24 and 25 do not appear in this
        // entity.
        entityBuilder.f(27, 3710002297228549934L);

        entityBuilder.d();
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 2157955753951237997L);
        idProperty.b(1);
        e_2 messageProperty = entityBuilder.g("message", null, null, 9);
        messageProperty.c(2, 5405685549555127534L);
        messageProperty.b(2);
        entityBuilder.g("hasSeen", null, null, 1).c(3, 3461572961611187889L);
        entityBuilder.g("received", null, null, 1).c(4, 2461992156860373010L);
        entityBuilder.g("firstSendAttempt", null, null, 1).c(5, 8382037691842120318L);
        entityBuilder.g("isOwner", null, null, 1).c(6, 6861661129218700372L);
        entityBuilder.g("isDeleted", null, null, 1).c(7, 5967515974845859450L);
        entityBuilder.g("numLikes", null, null, 6).c(8, 7413140812718583L);
        entityBuilder.g("hasLiked", null, null, 1).c(9, 3485312767235817928L);
        entityBuilder.g("inOrder", null, null, 1).c(10, 1804213269194733081L);
        entityBuilder.g("latitude", null, null, 8).c(11, 3753593869520572681L);
        entityBuilder.g("longitude", null, null, 8).c(12, 961915742204252425L);
        e_2 statusProperty = entityBuilder.g("status", null, null, 9);
        statusProperty.c(13, 1029082878222958339L);
        statusProperty.b(2);
        entityBuilder.g("userJid", null, null, 9).c(14, 2101122644356853315L);
        entityBuilder.g("referenceId", null, null, 9).c(15, 2963767159228170460L);
        entityBuilder.g("created", null, null, 10).c(16, 4215977970942022021L);
        entityBuilder.g("lifespan", null, null, 10).c(17, 1442025033294175916L);
        e_2 typeProperty = entityBuilder.g("type", null, null, 9);
        typeProperty.c(18, 6620450332361710638L);
        typeProperty.b(2);
        entityBuilder.g("byJid", null, null, 9).c(19, 5478501624747927583L);
        e_2 clientProperty = entityBuilder.g("client", null, null, 9);
        clientProperty.c(20, 6754096642677492361L);
        clientProperty.b(2);
        e_2 checksumProperty = entityBuilder.g("checksum", null, null, 9);
        checksumProperty.c(21, 4125401557463251765L);
        checksumProperty.b(2);
        e_2 generatedChecksumProperty = entityBuilder.g("generatedChecksum", null, null, 9);
        generatedChecksumProperty.c(22, 8652483575435782460L);
        generatedChecksumProperty.b(2);
        e_2 checksumStatusProperty = entityBuilder.g("checksumStatus", null, null, 9);
        checksumStatusProperty.c(23, 5265545153410007274L);
        checksumStatusProperty.b(2);
        // MessageData points to Chat with index 30 and to UserInfo with index 31.
        // Attachment.messageId and MessagePayload.messageDataId point back to this entity.
        e_2 chatDataIdProperty = entityBuilder.g("chatDataId", "Chat", "chatData", 11);
        chatDataIdProperty.c(26, 1499850731215748968L);
        chatDataIdProperty.a();
        chatDataIdProperty.f = 1544;
        chatDataIdProperty.d(30, 7524794529437783906L);
        e_2 userDataIdProperty = entityBuilder.g("userDataId", "UserInfo", "userData", 11);
        userDataIdProperty.c(27, 3710002297228549934L);
        userDataIdProperty.a();
        userDataIdProperty.f = 1544;
        userDataIdProperty.d(31, 2865490995031504734L);

        entityBuilder.c();
    }

    private static void buildEntityMessagePayload(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "MessagePayload");
        entityBuilder.e(14, 282001890257004610L);
        // The highest number, 17, is deviceId, declared among the string properties. Numbers 8, 9,
        // 13, 14 and 16 do not appear here.
        entityBuilder.f(17, 2508411573737059013L);

        entityBuilder.d();
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 6309379360833883348L);
        idProperty.b(1);
        e_2 payloadTypeProperty = entityBuilder.g("payloadType", null, null, 9);
        payloadTypeProperty.c(2, 7113865870347654630L);
        payloadTypeProperty.b(2);
        e_2 oldSubjectProperty = entityBuilder.g("oldSubject", null, null, 9);
        oldSubjectProperty.c(3, 571771653479149826L);
        oldSubjectProperty.b(2);
        e_2 newSubjectProperty = entityBuilder.g("newSubject", null, null, 9);
        newSubjectProperty.c(4, 1470454482919597917L);
        newSubjectProperty.b(2);
        entityBuilder.g("idpId", null, null, 9).c(5, 1702820864485703804L);
        entityBuilder.g("idpTitle", null, null, 9).c(6, 3121416875962983302L);
        entityBuilder.g("questionStyle", null, null, 9).c(7, 8299836925464286440L);
        entityBuilder.g("deviceId", null, null, 9).c(17, 2508411573737059013L);
        entityBuilder.g("roomId", null, null, 9).c(10, 8451197645465946515L);
        entityBuilder.g("multiAnswer", null, null, 1).c(11, 1777208011987374916L);
        e_2 messageDataIdProperty = entityBuilder.g("messageDataId", "MessageData", "messageData", 11);
        messageDataIdProperty.c(12, 1960650215531756286L);
        messageDataIdProperty.a();
        messageDataIdProperty.f = 1544;
        messageDataIdProperty.d(16, 6393493558149829219L);
        // Index 36 for the link to IdentityProvider. Verification.providerDataId points to the
        // same entity with its own index, 46.
        e_2 identityProviderDataIdProperty = entityBuilder.g("identityProviderDataId", "IdentityProvider", "identityProviderData", 11);
        identityProviderDataIdProperty.c(15, 5572236589358905469L);
        identityProviderDataIdProperty.a();
        identityProviderDataIdProperty.f = 1544;
        identityProviderDataIdProperty.d(36, 7723013071304191379L);

        entityBuilder.c();
    }

    private static void buildEntityMessagePayloadAnswer(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "MessagePayloadAnswer");
        entityBuilder.e(7, 7182845771235212843L);
        // The highest number, 8, is payloadDataId. Numbers 5 and 6 do not appear in this entity.
        entityBuilder.f(8, 3042769633339269901L);

        entityBuilder.d();
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 8340676170683417279L);
        idProperty.b(1);
        e_2 answerProperty = entityBuilder.g("answer", null, null, 9);
        answerProperty.c(2, 7925768323463846310L);
        answerProperty.b(2);
        entityBuilder.g("userJid", null, null, 9).c(3, 5239678043003446571L);
        entityBuilder.g("created", null, null, 10).c(4, 5968017763776266187L);
        // MessagePayloadAnswer, MessagePayloadOption and MessagePayloadUser all point to
        // MessagePayload, each with a different index: 42, 43 and 41.
        e_2 payloadDataIdProperty = entityBuilder.g("payloadDataId", "MessagePayload", "payloadData", 11);
        payloadDataIdProperty.c(8, 3042769633339269901L);
        payloadDataIdProperty.a();
        payloadDataIdProperty.f = 1544;
        payloadDataIdProperty.d(42, 892081872560751549L);
        e_2 userDataIdProperty = entityBuilder.g("userDataId", "UserInfo", "userData", 11);
        userDataIdProperty.c(7, 5970707112451873766L);
        userDataIdProperty.a();
        userDataIdProperty.f = 1544;
        userDataIdProperty.d(32, 8096761514853341224L);

        entityBuilder.c();
    }

    private static void buildEntityMessagePayloadOption(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "MessagePayloadOption");
        entityBuilder.e(11, 230515265178778990L);
        // The highest number, 7, is payloadDataId. Number 6 does not appear.
        entityBuilder.f(7, 2765359713571546853L);

        entityBuilder.d();
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 519216040749988006L);
        idProperty.b(1);
        e_2 nameProperty = entityBuilder.g("name", null, null, 9);
        nameProperty.c(2, 7430198382244791703L);
        nameProperty.b(2);
        e_2 labelProperty = entityBuilder.g("label", null, null, 9);
        labelProperty.c(3, 8478241669716255328L);
        labelProperty.b(2);
        e_2 styleProperty = entityBuilder.g("style", null, null, 9);
        styleProperty.c(4, 6654180458963503444L);
        styleProperty.b(2);
        entityBuilder.g("answers", null, null, 5).c(5, 4848967309034829809L);
        e_2 payloadDataIdProperty = entityBuilder.g("payloadDataId", "MessagePayload", "payloadData", 11);
        payloadDataIdProperty.c(7, 2765359713571546853L);
        payloadDataIdProperty.a();
        payloadDataIdProperty.f = 1544;
        payloadDataIdProperty.d(43, 4231764332804954631L);

        entityBuilder.c();
    }

    private static void buildEntityMessagePayloadUser(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "MessagePayloadUser");
        // Entity number 2. The highest property number, 6, is payloadDataId. Numbers 3 and 4 do
        // not appear.
        entityBuilder.e(2, 21993767775005335L);
        entityBuilder.f(6, 8380361333667427632L);

        entityBuilder.d();
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 4169230956402497572L);
        idProperty.b(1);
        entityBuilder.g("userJid", null, null, 9).c(2, 8502508963976983566L);
        e_2 payloadDataIdProperty = entityBuilder.g("payloadDataId", "MessagePayload", "payloadData", 11);
        payloadDataIdProperty.c(6, 8380361333667427632L);
        payloadDataIdProperty.a();
        payloadDataIdProperty.f = 1544;
        payloadDataIdProperty.d(41, 2481421792761433844L);
        e_2 userDataIdProperty = entityBuilder.g("userDataId", "UserInfo", "userData", 11);
        userDataIdProperty.c(5, 4647503890456475853L);
        userDataIdProperty.a();
        userDataIdProperty.f = 1544;
        userDataIdProperty.d(29, 1013667113000281212L);

        entityBuilder.c();
    }

    private static void buildEntityThemeData(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "ThemeData");
        entityBuilder.e(1, 228301946516255966L);
        // Entity number 1. The highest property number, 15, is logoActionBarTransparency, declared
        // last.
        entityBuilder.f(15, 7938355777084361792L);

        entityBuilder.d();
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 2204661555564350297L);
        idProperty.b(1);
        entityBuilder.g("themeId", null, null, 9).c(2, 6522498086111262533L);
        entityBuilder.g("modified", null, null, 10).c(3, 121181999437517954L);
        entityBuilder.g("name", null, null, 9).c(4, 3682418151742372441L);
        entityBuilder.g("topBarLogoUrl", null, null, 9).c(5, 6036661168397150525L);
        entityBuilder.g("avatarBackgroundColor", null, null, 5).c(6, 7336239705512422373L);
        entityBuilder.g("buttonColor", null, null, 5).c(7, 1943334992387910259L);
        entityBuilder.g("buttonActiveColor", null, null, 5).c(8, 2869969646056725496L);
        entityBuilder.g("linkColor", null, null, 5).c(9, 561196624059890983L);
        entityBuilder.g("mainColor", null, null, 5).c(10, 2504659433610614697L);
        entityBuilder.g("mainActiveColor", null, null, 5).c(11, 2133038984530175736L);
        entityBuilder.g("topColor", null, null, 5).c(12, 6719168495463192911L);
        entityBuilder.g("topActiveColor", null, null, 5).c(13, 5889622394646577091L);
        entityBuilder.g("topMenuActiveColor", null, null, 5).c(14, 6201165149536744515L);
        e_2 logoActionBarTransparencyProperty = entityBuilder.g("logoActionBarTransparency", null, null, 1);
        logoActionBarTransparencyProperty.c(15, 7938355777084361792L);
        logoActionBarTransparencyProperty.b(2);

        entityBuilder.c();
    }

    private static void buildEntityUserInfo(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "UserInfo");
        // The highest number, 26, belongs to accountDataId. Number 25 does not appear.
        entityBuilder.e(5, 4880505043399455985L);
        entityBuilder.f(26, 391002540167047737L);

        entityBuilder.d();
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 1729872209899346811L);
        idProperty.b(1);
        entityBuilder.g("jid", null, null, 9).c(2, 8545633956974495230L);
        e_2 nameProperty = entityBuilder.g("name", null, null, 9);
        nameProperty.c(3, 8351337732997542301L);
        nameProperty.b(2);
        entityBuilder.g("conversation", null, null, 9).c(4, 1244212786445817828L);
        entityBuilder.g("active", null, null, 1).c(5, 55123249719864529L);
        entityBuilder.g("hasUserVerification", null, null, 1).c(6, 2813576993862513144L);
        entityBuilder.g("hasCompanyVerification", null, null, 1).c(7, 7247546946298124275L);
        entityBuilder.g("inviteUser", null, null, 1).c(8, 3628861701707146947L);
        entityBuilder.g("deleted", null, null, 1).c(9, 1434442417003950469L);
        entityBuilder.g("hidden", null, null, 1).c(10, 5012556924901828788L);
        entityBuilder.g("blocked", null, null, 1).c(11, 2096555957944762415L);
        entityBuilder.g("lastSeen", null, null, 10).c(12, 4039603652008808151L);
        entityBuilder.g("modified", null, null, 10).c(13, 4239610742720646645L);
        e_2 firstNameProperty = entityBuilder.g("firstName", null, null, 9);
        firstNameProperty.c(14, 5445716149134326948L);
        firstNameProperty.b(2);
        e_2 lastNameProperty = entityBuilder.g("lastName", null, null, 9);
        lastNameProperty.c(15, 7533074911283708594L);
        lastNameProperty.b(2);
        e_2 birthNameProperty = entityBuilder.g("birthName", null, null, 9);
        birthNameProperty.c(16, 2213247348035120373L);
        birthNameProperty.b(2);
        e_2 nicknameProperty = entityBuilder.g("nickname", null, null, 9);
        nicknameProperty.c(17, 9215839411878696270L);
        nicknameProperty.b(2);
        e_2 fullNameProperty = entityBuilder.g("fullName", null, null, 9);
        fullNameProperty.c(18, 8397176014226048384L);
        fullNameProperty.b(2);
        e_2 jobTitleProperty = entityBuilder.g("jobTitle", null, null, 9);
        jobTitleProperty.c(19, 2612490576332096881L);
        jobTitleProperty.b(2);
        e_2 companyNameProperty = entityBuilder.g("companyName", null, null, 9);
        companyNameProperty.c(20, 7785235148460865763L);
        companyNameProperty.b(2);
        entityBuilder.g("companyId", null, null, 9).c(21, 5576316145785598236L);
        e_2 emailProperty = entityBuilder.g("email", null, null, 9);
        emailProperty.c(22, 3278553559294345988L);
        emailProperty.b(2);
        e_2 typeProperty = entityBuilder.g("type", null, null, 9);
        typeProperty.c(23, 3406305998481994877L);
        typeProperty.b(2);
        e_2 avatarUrlProperty = entityBuilder.g("avatarUrl", null, null, 9);
        avatarUrlProperty.c(24, 1353154178472719999L);
        avatarUrlProperty.b(2);
        // Points back to Account with index 44. Account.userDataId points here with index 33.
        e_2 accountDataIdProperty = entityBuilder.g("accountDataId", "Account", "accountData", 11);
        accountDataIdProperty.c(26, 391002540167047737L);
        accountDataIdProperty.a();
        accountDataIdProperty.f = 1544;
        accountDataIdProperty.d(44, 8008217633233990775L);

        entityBuilder.c();
    }

    private static void buildEntityVerification(f_2 modelBuilder) {
        d_2 entityBuilder = new d_2(modelBuilder, "Verification");
        // The highest number, 9, is providerDataId. Numbers 4 to 6 do not appear. This entity
        // carries three relations, with indexes 46, 38 and 45.
        entityBuilder.e(15, 1355068204677953618L);
        entityBuilder.f(9, 3695472131788892775L);

        entityBuilder.d();
        e_2 idProperty = entityBuilder.g("id", null, null, 6);
        idProperty.c(1, 1834845684253843182L);
        idProperty.b(1);
        e_2 verificationTypeProperty = entityBuilder.g("verificationType", null, null, 9);
        verificationTypeProperty.c(2, 3425959792852088167L);
        verificationTypeProperty.b(2);
        entityBuilder.g("verificationDate", null, null, 10).c(3, 4303822855905000066L);
        e_2 providerDataIdProperty = entityBuilder.g("providerDataId", "IdentityProvider", "providerData", 11);
        providerDataIdProperty.c(9, 3695472131788892775L);
        providerDataIdProperty.a();
        providerDataIdProperty.f = 1544;
        providerDataIdProperty.d(46, 1253645156295349826L);
        e_2 userDataIdProperty = entityBuilder.g("userDataId", "UserInfo", "userData", 11);
        userDataIdProperty.c(7, 6294896726464570744L);
        userDataIdProperty.a();
        userDataIdProperty.f = 1544;
        userDataIdProperty.d(38, 4217824506917401106L);
        e_2 companyDataIdProperty = entityBuilder.g("companyDataId", "Company", "companyData", 11);
        companyDataIdProperty.c(8, 7275671130998795340L);
        companyDataIdProperty.a();
        companyDataIdProperty.f = 1544;
        companyDataIdProperty.d(45, 8287207488091528691L);

        entityBuilder.c();
    }

    /**
     * The model bytes are rebuilt on every call, and one __INSTANCE is registered per entity. The
     * sixteen registrations match the sixteen build calls in getModel one for one, so an entity
     * added there needs a line here as well.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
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
        return builder;
    }
}
