/*
 * Describes the MessagePayload entity to ObjectBox: names, entity id, the id getter, the cursor
 * factory, its properties and five relations. payloadType is stored through PayloadTypeConverter
 * as a MessagePayloadType, and oldSubject and newSubject pass through EncryptionConverter as
 * Strings, so reads and writes of those fields go through the converters. Two relations are to-one
 * links kept in messageDataId and identityProviderDataId. The other three are to-many backlinks,
 * each defined by a child entity's payloadDataId and its ToOne pointing back here, so no list
 * column is stored on MessagePayload itself.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;

import io.objectbox.relation.RelationInfo;

import com.rensator.android.library.storage.converters.EncryptionConverter;
import com.rensator.android.library.storage.converters.PayloadTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;

import java.util.List;

import types.MessagePayloadType;

public final class MessagePayload_ implements EntityInfo<MessagePayload> {
  public static final String __DB_NAME = "MessagePayload";

  public static final int __ENTITY_ID = 14;

  public static final String __ENTITY_NAME = "MessagePayload";

  public static final Class<MessagePayload> __ENTITY_CLASS = MessagePayload.class;

  public static final CursorFactory<MessagePayload> __CURSOR_FACTORY = new MessagePayloadCursor.Factory();

  static final MessagePayloadIdGetter __ID_GETTER = new MessagePayloadIdGetter();

  /**
   * Declared above every RelationInfo that reads it; static fields initialize in order, so moving
   * it lower would hand them null.
   */
  public static final MessagePayload_ __INSTANCE = new MessagePayload_();

  public static final Property<MessagePayload> id = new Property<>();

  /**
   * The converter class and the Java type are given together so the stored value is turned into a
   * MessagePayloadType on read and back on write.
   */
  public static final Property<MessagePayload> payloadType = new Property<>(2, "payloadType", false, "payloadType", PayloadTypeConverter.class, MessagePayloadType.class);

  /**
   * oldSubject and newSubject share EncryptionConverter, so any change to that converter changes
   * how both columns in rows already stored are read.
   */
  public static final Property<MessagePayload> oldSubject = new Property<>(3, "oldSubject", false, "oldSubject", EncryptionConverter.class, String.class);

  public static final Property<MessagePayload> newSubject = new Property<>(4, "newSubject", false, "newSubject", EncryptionConverter.class, String.class);

  public static final Property<MessagePayload> idpId = new Property<>(4, 5, "idpId");

  public static final Property<MessagePayload> idpTitle = new Property<>(5, 6, "idpTitle");

  public static final Property<MessagePayload> questionStyle = new Property<>(6, 7, "questionStyle");

  public static final Property<MessagePayload> deviceId = new Property<>(7, 17, "deviceId");

  public static final Property<MessagePayload> roomId = new Property<>(8, 10, "roomId");

  public static final Property<MessagePayload> multiAnswer = new Property<>(9, 11, "multiAnswer");

  public static final Property<MessagePayload> messageDataId = new Property<>(10, 12, 0, "messageDataId");

  public static final Property<MessagePayload> identityProviderDataId = new Property<>(11, 15, 0, "identityProviderDataId");

  /**
   * Twelve entries: the id, nine value properties and the two to-one key properties; the backlinks
   * add no properties here.
   */
  public static final Property<MessagePayload>[] __ALL_PROPERTIES = new Property[] {id, payloadType, oldSubject, newSubject, idpId, idpTitle, questionStyle, deviceId, roomId, multiAnswer, messageDataId, identityProviderDataId};

  public static final Property<MessagePayload> __ID_PROPERTY = id;

  /**
   * To-one link: the target's id is stored in messageDataId, and the getter returns the entity's
   * ToOne that holds it.
   */
  public static final RelationInfo<MessagePayload, MessageData> messageData = new RelationInfo<>(__INSTANCE, MessageData_.__INSTANCE, messageDataId,
    new ToOneGetter<MessagePayload>() {
      @Override
      public ToOne<MessageData> getToOne(MessagePayload entity) {
        return entity.getMessageData();
      }
    }
  );

  /**
   * Same to-one shape for the identity provider, stored in identityProviderDataId.
   */
  public static final RelationInfo<MessagePayload, IdentityProvider> identityProviderData = new RelationInfo<>(__INSTANCE, IdentityProvider_.__INSTANCE, identityProviderDataId,
    new ToOneGetter<MessagePayload>() {
      @Override
      public ToOne<IdentityProvider> getToOne(MessagePayload entity) {
        return entity.getIdentityProviderData();
      }
    }
  );

  /**
   * Backlink: the list holds the MessagePayloadUser rows whose payloadDataId equals this payload's
   * id, found through MessagePayloadUser_.payloadDataId; the second getter reaches each child's
   * ToOne back to this payload.
   */
  public static final RelationInfo<MessagePayload, MessagePayloadUser> payloadUserData = new RelationInfo<>(__INSTANCE, MessagePayloadUser_.__INSTANCE,
    new ToManyGetter<MessagePayload>() {
      @Override
      public List<MessagePayloadUser> getToMany(MessagePayload entity) {
        return entity.getPayloadUserData();
      }
    }, MessagePayloadUser_.payloadDataId, 
    new ToOneGetter<MessagePayloadUser>() {
          @Override
          public ToOne<MessagePayload> getToOne(MessagePayloadUser entity) {
            return entity.getPayloadData();
          }
        }
  );

  /**
   * Same backlink shape for MessagePayloadOption, keyed by its own payloadDataId property.
   */
  public static final RelationInfo<MessagePayload, MessagePayloadOption> payloadOptionData = new RelationInfo<>(__INSTANCE, MessagePayloadOption_.__INSTANCE,
    new ToManyGetter<MessagePayload>() {
      @Override
      public List<MessagePayloadOption> getToMany(MessagePayload entity) {
        return entity.getPayloadOptionData();
      }
    }, MessagePayloadOption_.payloadDataId, 
    new ToOneGetter<MessagePayloadOption>() {
          @Override
          public ToOne<MessagePayload> getToOne(MessagePayloadOption entity) {
            return entity.getPayloadData();
          }
        }
  );

  /**
   * Same shape for MessagePayloadAnswer; another child type would need its own payloadDataId
   * property and ToOne plus a block like these.
   */
  public static final RelationInfo<MessagePayload, MessagePayloadAnswer> payloadAnswerData = new RelationInfo<>(__INSTANCE, MessagePayloadAnswer_.__INSTANCE,
    new ToManyGetter<MessagePayload>() {
      @Override
      public List<MessagePayloadAnswer> getToMany(MessagePayload entity) {
        return entity.getPayloadAnswerData();
      }
    }, MessagePayloadAnswer_.payloadDataId, 
    new ToOneGetter<MessagePayloadAnswer>() {
          @Override
          public ToOne<MessagePayload> getToOne(MessagePayloadAnswer entity) {
            return entity.getPayloadData();
          }
        }
  );

  @Override
  public Property<MessagePayload>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public CursorFactory<MessagePayload> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<MessagePayload> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public IdGetter<MessagePayload> getIdGetter() {
    return __ID_GETTER;
  }

  public Property<MessagePayload> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  public static final class MessagePayloadIdGetter implements IdGetter<MessagePayload> {
    @Override
    public long getId(MessagePayload object) {
      return object.getId();
    }
  }
}
